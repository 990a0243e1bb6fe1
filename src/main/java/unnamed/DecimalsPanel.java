package unnamed;

import com.galrotix.ccMain;

/** The screen whose decimals button follows the two amounts. */
public final class DecimalsPanel {
    public final ccMain main;

    public DecimalsPanel(ccMain main) {
        this.main = main;
    }
}
