package com.briteTo.h.model;

import java.util.List;

/**
 * The SIP calculator's benchmark indices, as the server lists them.
 */
public class BenchmarkResponse {

    private List<BenchmarkIndex> indexes;

    public List<BenchmarkIndex> getIndexes() {
        return indexes;
    }

    public class BenchmarkIndex {

        private int indexCode;
        private String indexName;

        public int getIndexCode() {
            return indexCode;
        }

        public void setIndexCode(int indexCode) {
            this.indexCode = indexCode;
        }

        public String getIndexName() {
            return indexName;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }
    }
}
