package com.briteTo.transaction.common.bank;

import d.c.o;
import d.c.s;

import java.util.List;

interface BankListApi {
    /**
     * Returns the folio's bank accounts; BankListLoader filters them before use.
     */
    @o(a = "{svc}/JSON/GetBankList")
    d.b_2<List<BankAccount>> getBankList(@s(a = "svc") String servicePath, @d.c.a_2 BankRequest request);
}
