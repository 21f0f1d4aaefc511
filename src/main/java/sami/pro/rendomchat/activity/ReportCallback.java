/*
 * Retrofit callback for string responses whose success and failure handlers both do nothing, so
 * every result is discarded.
 */
package sami.pro.rendomchat.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReportCallback implements Callback<String> {
    @Override
    public final void onFailure(Call<String> call, Throwable th) {
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
    }

    public ReportCallback() {
    }
}
