/*
 * Network calls for the token and share posts, plus their listener.
 */
package com.briteTo.socxo;

interface SocxoRepository {

    void requestToken(TokenRequest tokenRequest);

    void postBlurb(BlurbPost blurbPost);

    void setListener(SocxoListener listener);

}
