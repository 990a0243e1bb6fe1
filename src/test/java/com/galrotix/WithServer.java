package com.galrotix;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Test classes whose app talks to the stub server (started before each test's application). */
public abstract class WithServer {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }
}
