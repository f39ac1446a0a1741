/*
 * Gathers every part of one verification as Gson reads it: id cards, loose documents, video,
 * contract, photo, FATCA declaration, signature, form data and personal info. Only the id cards
 * can be read from outside. getIdCards, getItems and getStatus return the same list reference, so
 * a change made through one shows through the others.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VerificationData {
    @SerializedName("idCards")
    @Expose
    private List<IdCard> idCards;
    /**
     * Declared as List<Object>, so Gson turns each element into a map, string, Double, Boolean or
     * list, depending on its JSON shape.
     */
    @SerializedName("documents")
    @Expose
    private List<Object> documents;
    @SerializedName("video")
    @Expose
    private VideoCheck video;
    @SerializedName("contract")
    @Expose
    private SignedContract contract;
    @SerializedName("photo")
    @Expose
    private PhotoInfo photo;
    /**
     * The JSON key "fatca" fills a PepDeclaration.
     */
    @SerializedName("fatca")
    @Expose
    private PepDeclaration fatca;
    @SerializedName("signature")
    @Expose
    private SignatureImage signature;
    @SerializedName("formData")
    @Expose
    private ApplicationDetails formData;
    @SerializedName("info")
    @Expose
    private PersonalInfo info;

    public List<IdCard> getIdCards(){
        return idCards;
    }

    /** The verified identity cards: the same as getIdCards. */
    public List<IdCard> getItems() {
        return idCards;
    }

    /** Same as getIdCards (the FATCA screen's name). */
    public List<IdCard> getStatus() {
        return idCards;
    }
}
