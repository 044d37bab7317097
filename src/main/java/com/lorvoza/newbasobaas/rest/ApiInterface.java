/*
 * Declares the Retrofit endpoints for the property, user, search, agent and agency REST calls,
 * plus blog-post and nearby-place calls on the same base URL; Retrofit generates the
 * implementation, as ServiceGenerator.createService does. Most methods take the Authorization
 * header as their first argument, so the caller passes the stored token on every call. When the
 * client carries ApiAuthenticator, it may retry a 401 with a refreshed token. A null passed to a
 * @Query parameter is left out of the URL, so unused filters can simply be null.
 */
package com.lorvoza.newbasobaas.rest;

import com.lorvoza.newbasobaas.Models.Agency;
import com.lorvoza.newbasobaas.Models.AgencyList;
import com.lorvoza.newbasobaas.Models.AgentsDatum;
import com.lorvoza.newbasobaas.Models.Areas;
import com.lorvoza.newbasobaas.Models.BlogPost;
import com.lorvoza.newbasobaas.Models.Category;
import com.lorvoza.newbasobaas.Models.Cities;
import com.lorvoza.newbasobaas.Models.ContactUs;
import com.lorvoza.newbasobaas.Models.CreateProperty;
import com.lorvoza.newbasobaas.Models.DataLead;
import com.lorvoza.newbasobaas.Models.Datum;
import com.lorvoza.newbasobaas.Models.DeleteImage;
import com.lorvoza.newbasobaas.Models.DeleteProperty;
import com.lorvoza.newbasobaas.Models.Facebook;
import com.lorvoza.newbasobaas.Models.Favourite;
import com.lorvoza.newbasobaas.Models.Feature;
import com.lorvoza.newbasobaas.Models.GoogleMap.GoogleMapMain;
import com.lorvoza.newbasobaas.Models.HomeLoan;
import com.lorvoza.newbasobaas.Models.ImageUpload;
import com.lorvoza.newbasobaas.Models.Intrested;
import com.lorvoza.newbasobaas.Models.PopularArea;
import com.lorvoza.newbasobaas.Models.PopularSearch;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.Models.RejectProperty;
import com.lorvoza.newbasobaas.Models.RequestPropertyModel;
import com.lorvoza.newbasobaas.Models.RequestSimpleResponse;
import com.lorvoza.newbasobaas.Models.SearchFirstDatum;
import com.lorvoza.newbasobaas.Models.UpdateThread;
import com.lorvoza.newbasobaas.Models.User;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiInterface {


    /*
         User Details
     */

    @POST("/api/users/login")
    Call<ResponseBody> logMeIn(@Header("Authorization") String apikey, @Body User credentials);

    /**
     * Takes the same User body and header as logMeIn, and returns the raw ResponseBody so the
     * caller parses the reply itself.
     */
    @POST("/api/users/signup")
    Call<ResponseBody> signMeUp(@Header("Authorization") String apikey, @Body User credentials);

    /**
     * The int user_id is written into the path segment, and the reply is read as a Datum, the same
     * type the property listings use.
     */
    @GET("/api/user/{user_id}/favorites")
    Call<Datum> userFav(@Header("Authorization") String apikey, @Path("user_id") int user_id);

    @PUT("/api/users/{id}")
    Call<ResponseBody> updateUser(@Header("Authorization") String apikey, @Path("id") int id, @Body User user);

    @GET("/api/users/{id}")
    Call<User> getUser(@Header("Authorization") String apikey, @Path("id") int id);

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's own path,
     * while paths starting with "/" replace that path. With a base URL that has no path, both
     * forms give the same URL.
     */
    @POST("api/users/forgot-password")
    Call<ResponseBody> forgotPassword(@Header("Authorization") String authorization, @Body RequestBody email);




    /*
         Properties Details
     */

    @GET("/api/properties-latest")
    Call<Datum> sortPorperty(@Header("Authorization") String apikey, @Query("sort") String sort);


    /**
     * Uses the same endpoint as sortPorperty, but no sort parameter is sent.
     */
    @GET("/api/properties-latest")
    Call<Datum> getAllProp(@Header("Authorization") String apikey);

    /**
     * Each filter is a separate query parameter, and a null filter is dropped. For example, a sort
     * and category with every other filter null yields /api/properties/rent?sort=…&category=….
     */
    @GET("/api/properties/rent")
    @Streaming
    Call<Datum> getPropertiesForRent(@Header("Authorization") String apikey, @Query("sort") String sort, @Query("category") String category, @Query("max_price") String max_price, @Query("type") String type, @Query("property_face") String propertyFace);

    /**
     * Takes the same filter set, in the same order, as getPropertiesForRent, but calls the buy
     * path.
     */
    @GET("/api/properties/buy")
    @Streaming
    Call<Datum> getPropertiesForSale(@Header("Authorization") String apikey, @Query("sort") String sort, @Query("category") String category, @Query("max_price") String max_price, @Query("type") String type, @Query("property_face") String propertyFace);

    @GET("/api/properties-latest")
    @Streaming
    Call<Datum> getNewProperties(@Header("Authorization") String apikey);

    @GET
    @Streaming
    Call<Datum> getNextFilterPage(@Header("Authorization") String apikey, @Url String next_page_url, @Query("sort") String sort, @Query("status") String status, @Query("max_price") String max_price, @Query("type") String type, @Query("property_face") String propertyFace);

    /**
     * Follows a next-page URL exactly as given, adding no query parameters.
     */
    @GET
    @Streaming
    Call<Datum> getNxtPage(@Header("Authorization") String apikey, @Url String next_page_url);

    @GET
    @Streaming
    Call<Datum> getNxtPages(@Header("Authorization") String apikey, @Url String next_page_url, @Query("sort") String sort,@Query("category") String category, @Query("max_price") String max_price, @Query("type") String type, @Query("property_face") String propertyFace);

    /**
     * Keeps only the sort order when following a next-page URL.
     */
    @GET
    @Streaming
    Call<Datum> getNxtSortPage(@Header("Authorization") String apikey, @Url String next_page_url,@Query("sort") String sort);

    @GET("/api/properties-popular")
    @Streaming
    Call<Datum> getPopularProperties(@Header("Authorization") String apikey);

    @GET("/api/properties/premium")
    Call<Datum> getPremiumProperty(@Header("Authorization") String apikey);

    /**
     * Shares its path with getPropertiesByCategory, but also adds the status, price, type and
     * property_face filters.
     */
    @GET("/api/categories/{id}/properties")
    Call<Datum> getCategoryFilter(@Header("Authorization") String apikey, @Path("id") int id, @Query("sort") String sort, @Query("status") String status, @Query("max_price") String maxPrice, @Query("type") String type, @Query("property_face") String propertyFace);

    @GET("/api/properties/{id}")
    Call<Datum> getPropertyByArea(@Header("Authorization") String apiKey, @Path("id") int id);

    /**
     * This method and the next two list the caller's own properties by state; the rejected ones
     * come back as RejectProperty, the others as Property.
     */
    @GET("/api/my/properties")
    Call<List<Property>> getMyActiveProperty(@Header("Authorization") String apiKey);

    @GET("/api/my/approval/pending/properties")
    Call<List<Property>> getMyPendingProperty(@Header("Authorization") String apiKey);

    @GET("/api/my/approval/rejected/properties")
    Call<List<RejectProperty>> getMyRejectedProperty(@Header("Authorization") String apiKey);

    /**
     * Retrofit URL-encodes the slug into the path segment, so characters such as spaces or slashes
     * in it are escaped.
     */
    @GET("/api/property/slug/{slug}")
    @Streaming
    Call<Property> getPropertiesDetail(@Header("Authorization") String apikey, @Path("slug") String slug);

    @POST("/api/property-form")
    Call<ResponseBody> getPropertyForm(@Header("Authorization") String apikey, @Body Intrested intrested);

    @POST("/api/requests")
    Call<ResponseBody> getAddPropertyForm(@Header("Authorization") String apikey, @Body RequestBody addPropertyParams);

    @GET("/api/my/threads")
    Call<List<DataLead>> getMyLeads(@Header("Authorization") String apikey);

    /**
     * Sends the UpdateThread body with PUT to the given thread id and parses the reply as
     * RequestSimpleResponse.
     */
    @PUT("/api/threads/{id}")
    Call<RequestSimpleResponse> updateMyThread(@Header("Authorization") String authorization, @Path("id") int id, @Body UpdateThread thread);

    @POST("/api/requirements")
    Call<ResponseBody> postRequirements(@Header("Authorization") String authorization, @Body RequestPropertyModel model);

    /*
            Search Related data
     */

    @GET("/api/areas")
    Call<List<Areas>> getAreas(@Header("Authorization") String apikey);

    @GET("/api/popular/areas")
    Call<List<PopularArea>> getPopularArea(@Header("Authorization") String apikey);

    /**
     * Uses a relative path, so it resolves against the base URL's path in the same way as
     * forgotPassword.
     */
    @GET("api/cities")
    Call<List<Cities>> getCities(@Header("Authorization") String apikey);

    @GET("/api/similar/properties/{id}")
    Call<List<Property>> getSimilarProperty(@Header("Authorization") String apikey,@Path("id") int id);

    @GET("/api/search/popular")
    Call<List<PopularSearch>> getPopularSearch(@Header("Authorization") String apikey);

    @GET("/api/categories")
    Call<List<Category>> getCategories(@Header("Authorization") String apikey);

    @GET("/api/categories/{id}/properties")
    Call<Datum> getPropertiesByCategory(@Header("Authorization") String apiKey, @Path("id") int id, @Query("sort") String sort);

    @GET("/api/features")
    Call<List<Feature>> getFeatures(@Header("Authorization") String apikey);

    @GET("/api/areas/{id}")
    Call<Areas> getAreaById(@Header("Authorization") String apikey, @Path("id") int id);

    @GET("api/cities/{id}")
    Call<Cities> getCityById(@Header("Authorization") String apikey, @Path("id") int id);

    /*

    Search Related DAta
     */

    @GET("/api/search")
    Call<SearchFirstDatum> getSearch(@Header("Authorization") String apikey, @Query("q") String search, @Query("sort") String sort,  @Query("status") String status, @Query("category") String category, @Query("max_price") String max_price, @Query("type") String type, @Query("property_face") String propertyFace);

    /**
     * Calls the same /api/search endpoint as getSearch but parses the reply as Datum. Retrofit
     * emits queries in argument order, so category comes last here instead of fourth.
     */
    @GET("/api/search")
    Call<Datum> getFilter(@Header("Authorization") String apikey, @Query("q") String search, @Query("sort") String sort, @Query("status") String status, @Query("max_price") String max_price, @Query("type") String type, @Query("property_face") String property_face, @Query("category") String category);

    /**
     * Follows a search next-page URL and appends the search term and every non-null filter again.
     */
    @GET
    @Streaming
    Call<SearchFirstDatum> getNxtSearch(@Header("Authorization") String apikey, @Url String next_page_url,@Query("q") String search, @Query("sort") String sort, @Query("status") String status, @Query("category") String category, @Query("max_price") String max_price, @Query("type") String type, @Query("property_face") String propertyFace);




    /*
        Blog Data
     */

    @GET("/blog/wp-json/wp/v2/posts?_embed")
    Call<List<BlogPost>> getBlogs();


    /**
     * The page query is appended after the _embed that is already in the path, so page 2 requests
     * …/posts?_embed&page=2. None of the blog calls send an Authorization header.
     */
    @GET("/blog/wp-json/wp/v2/posts?_embed")
    Call<List<BlogPost>> getNextBlogs(@Query("page") int page);

    /**
     * Unlike the other blog calls, this path has no _embed, so only the categories query is sent,
     * for example ?categories=5.
     */
    @GET("/blog/wp-json/wp/v2/posts")
    Call<List<BlogPost>> getBlogByCategory(@Query("categories") int category);

    /**
     * Combines category and page: category 5 with page 3 gives ?_embed&categories=5&page=3.
     */
    @GET("/blog/wp-json/wp/v2/posts?_embed")
    Call<List<BlogPost>> getNextBlogByCategory(@Query("categories") int category,@Query("page") int page);


    /*
        Google Map Data
     */

    @GET("/maps/api/place/nearbysearch/json")
    Call<GoogleMapMain> getPlaces(@Query("location") String location, @Query("radius") String radius, @Query("type") String type, @Query("key") String key);


    /*
         Image Details
     */
    @Multipart
    @POST("/api/images/upload")
    Call<ImageUpload> uploadImages(@Header("Authorization") String apikey, @Part List<MultipartBody.Part> files);

    /**
     * Deletion is done with POST and a DeleteImage body, not with the DELETE method.
     */
    @POST("/api/image/destroy")
    Call<RequestSimpleResponse> deleteImage(@Header("Authorization") String apikey, @Body DeleteImage deleteImage);

    /**
     * The Gson converter serialises CreateProperty to JSON; editProperty sends the same body type
     * with PUT to an existing id.
     */
    @POST("/api/properties")
    Call<ResponseBody> createProperty(@Header("Authorization") String authorization, @Body CreateProperty createProperty);

    @PUT("/api/properties/{id}")
    Call<ResponseBody> editProperty(@Header("Authorization") String authorization, @Path("id") int propertyId, @Body CreateProperty createProperty);

    /**
     * The id goes in the path and no body is sent; the reply is parsed as DeleteProperty.
     */
    @DELETE("/api/properties/{id}")
    Call<DeleteProperty> deleteProperty( @Header("Authorization") String authorization,@Path("id") int propertyId);




    /*
     Email Details
  */
    @POST("api/contacts")
    Call<ResponseBody> contactUs(@Header("Authorization") String apiKey, @Body ContactUs contactUs);

    /**
     * Sends the same ContactUs body as contactUs but to api/threads; both paths are resolved
     * relative to the base URL's path.
     */
    @POST("api/threads")
    Call<ResponseBody> contactSubmit(@Header("Authorization") String apikey, @Body ContactUs contactUs);

    @POST("api/loan")
    Call<ResponseBody> homeLoan(@Header("Authorization") String apikey, @Body HomeLoan homeLoan);

    /*
   Favourite Details
*/

    @POST("/api/favorites")
    Call<Property> addFav(@Header("Authorization") String apiKey, @Body Favourite add);


    @POST("/api/users-favorites")
    Call<Property> delFav(@Header("Authorization") String apiKey, @Body Favourite del);

    /*
        DELETE FAV
    */

    @HTTP(method = "DELETE", path = "/api/users-favorites", hasBody = true)
    Call<ResponseBody> deleteFav(@Header("Authorization") String apiKey, @Body Favourite del);

    /*
    Token Details
    */

    @POST("/api/facebookLogin")
    Call<ResponseBody> fb(@Body Facebook add);

    /**
     * This overload sends neither a header nor a body. The overload below carries a JSON body,
     * which ApiAuthenticator fills as {"token": …} with the stored token minus its "Bearer "
     * prefix.
     */
    @POST("/api/token/refresh")
    Call<ResponseBody> getAccessToken();

    /**
     * ApiAuthenticator runs this call synchronously inside the OkHttp authenticator and, on
     * success, stores "Bearer " plus data.access_token from the reply.
     */
    @POST("/api/token/refresh")
    Call<ResponseBody> getAccessToken(@Body RequestBody accessToken);

    /*
        Agent Details
    */

    @GET("/api/agents")
    Call<AgentsDatum> getAllAgents(@Header("Authorization") String apiKey);

    /**
     * Follows the next-page URL of an agent listing, and the reply keeps the AgentsDatum shape.
     */
    @GET
    @Streaming
    Call<AgentsDatum> getNxtPageAgents(@Header("Authorization") String apikey, @Url String next_page_url);

    /*
    Agency Details
  */

    @GET("/api/agencies")
    Call<List<AgencyList>> getAgency(@Header("Authorization") String apiKey);

    @GET("/api/agency/properties/{id}")
    Call<Datum> getAgencyProperty(@Header("Authorization") String apiKey, @Path("id") int id);

    /**
     * Overloads getAgency by adding the id path segment; both overloads return a list, and this
     * one returns a list of Agency.
     */
    @GET("/api/agencies/{id}")
    Call<List<Agency>> getAgency(@Header("Authorization") String apiKey, @Path("id") int id);


}
