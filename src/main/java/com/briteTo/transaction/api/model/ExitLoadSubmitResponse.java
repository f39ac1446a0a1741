package com.briteTo.transaction.api.model;

import com.briteTo.transaction.api.response.ExitLoadResponse;

/**
 * The answer to a submitted exit-load choice: the server's STATUS message. Callers read it as
 * an ExitLoadResponse or a StatusResponse2.
 */
public class ExitLoadSubmitResponse extends ExitLoadResponse {
}
