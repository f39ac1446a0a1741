package com.briteTo.transaction.api.response;

import com.briteTo.transaction.model2.StatusResponse2;

/**
 * The server's answer to an exit-load choice, holding its STATUS message.
 */
public class ExitLoadResponse extends StatusResponse2 {
}
