// Stand-in for the Google Mobile Ads SDK's ad request.
package com.google.android.gms.ads;

import java.util.List;

public class AdRequest {

    public static class Builder {
        public Builder setNeighboringContentUrls(List<String> urls) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
