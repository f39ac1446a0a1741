/*
 * Wraps a single File_Content string taken from a JSON response.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class FileContentResponse {

    @SerializedName(value = "File_Content")
    private String fileContent;

    public String getFileContent() {
        return fileContent;
    }
}
