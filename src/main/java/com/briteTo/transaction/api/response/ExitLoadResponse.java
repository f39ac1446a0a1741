package com.briteTo.transaction.api.response;

public class ExitLoadResponse {
}
