// Stand-in for the User Messaging Platform (not served by an open registry): the request's parameters,
// which this stand-in, needing no consent, does not read.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
