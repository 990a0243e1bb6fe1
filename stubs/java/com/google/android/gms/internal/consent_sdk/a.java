// Stand-in for the consent SDK's consent form; never built, as no form is available.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import unnamed.FunctionCallback;

public final class a {
    public void a(Activity activity, FunctionCallback callback) {}
}
