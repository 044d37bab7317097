package com.lorvoza.newbasobaas.helper;

import android.content.Context;

import com.lorvoza.newbasobaas.Models.Favourite;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.Models.User;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API calls made from more than one place. Both only enqueue the request; callers do not wait for
 * the result.
 */
public class APIUtilityfunctions {

    /**
     * Posts the favourite with the session's token. The response is not used.
     */
    public static void addFavourite(Context context, int userId, int propertyId) {
        Favourite favourite = new Favourite();
        favourite.setUserId(userId);
        favourite.setPropertyId(propertyId);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.addFav(new Session(context).getAccessToken(), favourite).enqueue(new Callback<Property>() {
            @Override
            public void onResponse(Call<Property> call, Response<Property> response) {
            }

            @Override
            public void onFailure(Call<Property> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches the user and stores the name and, when there is one, the image in the session.
     */
    public static void setUserToSession(Context context, int id) {
        final Session session = new Session(context);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getUser(session.getAccessToken(), id).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (response.code() == 200 && user != null) {
                    session.setUserName(user.getName());
                    if (user.getImage() != null) {
                        session.setUserImage(user.getImage());
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
