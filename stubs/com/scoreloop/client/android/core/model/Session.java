// Stand-in for the Scoreloop SDK, not Scoreloop's code: a session holds the player's terms.
package com.scoreloop.client.android.core.model;

public class Session {
    private final TermsOfService termsOfService = new TermsOfService();

    public TermsOfService getUsersTermsOfService() { return termsOfService; }
}
