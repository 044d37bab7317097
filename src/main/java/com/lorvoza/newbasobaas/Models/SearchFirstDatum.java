/*
 * Wraps one Datum under the JSON key "result", letting Gson unwrap a single-result response; null
 * when the key is absent.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchFirstDatum {

    @SerializedName("result")
    @Expose
    private Datum result;

    public Datum getResult() {
        return result;
    }

    public void setResult(Datum result) {
        this.result = result;
    }

}
