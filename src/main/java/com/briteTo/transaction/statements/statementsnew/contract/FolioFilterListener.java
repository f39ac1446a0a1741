package com.briteTo.transaction.statements.statementsnew.contract;

public interface FolioFilterListener {
}
