/*
 * Builds one shared Retrofit client and declares, in the annotated GitApiInterface, each HTTP
 * endpoint the app calls. getClient creates the OkHttp client, the converters and the interface
 * proxy on its first call and returns that same proxy afterwards. An interface method only builds
 * a Call; the request goes out when the caller executes or enqueues it, and Gson turns the JSON
 * reply into a ResultAPI of the given model type. Endpoint paths are relative and are joined to
 * baseUrl, which is read once, when the class loads.
 */
package com.fentavia.vcm.vcm_apps.Activity.Rest;

import com.fentavia.vcm.vcm_apps.Activity.Helper.ToStringConverter;
import com.fentavia.vcm.vcm_apps.Activity.Model.CheckinMember;
import com.fentavia.vcm.vcm_apps.Activity.Model.Comments;
import com.fentavia.vcm.vcm_apps.Activity.Model.Diskon;
import com.fentavia.vcm.vcm_apps.Activity.Model.Katalog;
import com.fentavia.vcm.vcm_apps.Activity.Model.Member;
import com.fentavia.vcm.vcm_apps.Activity.Model.Merchant;
import com.fentavia.vcm.vcm_apps.Activity.Model.News;
import com.fentavia.vcm.vcm_apps.Activity.Model.QuizEvent;
import com.fentavia.vcm.vcm_apps.Activity.Model.QuizNotif;
import com.fentavia.vcm.vcm_apps.Activity.Model.ResultAPI;
import com.fentavia.vcm.vcm_apps.Activity.Model.Survey;
import com.fentavia.vcm.vcm_apps.Activity.Model.TokoMerchant;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public class RestClient {
    /**
     * The merchant's server; the system property "vcm.api.url" points the app at another one, such
     * as the API stand-in in stubs/ on this machine.
     */
    private static String baseUrl = System.getProperty("vcm.api.url", "https://api.cardservice.example/");
    /**
     * Null until the first getClient call, then holds the one proxy that every caller shares.
     */
    private static GitApiInterface gitApiInterface;

    /**
     * Builds lazily on first use. The system property must be set before RestClient is loaded,
     * because baseUrl is read in the static initializer and then baked into the client here.
     */
    public static GitApiInterface getClient() {

        if (gitApiInterface == null) {
            OkHttpClient okClient = new OkHttpClient();
            // Passes each request on unchanged and returns the response as is, adding no headers
            // and no logging.
            okClient.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request());
                }
            });

            // ToStringConverter is registered for String, and Gson handles the model types such as
            // ResultAPI<Member>.
            Retrofit client = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverter(String.class, new ToStringConverter())
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // create returns a dynamic proxy that turns the annotations below into HTTP requests.
            gitApiInterface = client.create(GitApiInterface.class);
        }
        return gitApiInterface;
    }

    //ROUTES
    public interface GitApiInterface {
        /**
         * Form-encoded POST that puts user_login, user_pass and merchant in the request body. Here
         * the merchant id travels as a field rather than as a path segment.
         */
        @FormUrlEncoded
        @POST("member/login_member")
        Call<ResultAPI<Member>> login(@Field("user_login") String user_login,
                                      @Field("user_pass") String user_pass,
                                      @Field("merchant") String merchant);


        /**
         * The merchant id goes in the URL, and only email goes in the form body.
         */
        @FormUrlEncoded
        @POST("member/lupa_password/{id_merchant}")
        Call<ResultAPI<Member>> lupapassword(@Path("id_merchant") String id_merchant,
                                             @Field("email") String email);


        @GET("merchant/member_cekin/{id_merchant}/{id_member}")
        Call<ResultAPI<CheckinMember>> getCheckIn(@Path("id_merchant") String id_merchant,
                                                  @Path("id_member") String id_member);


        /**
         * Both ids go in the path, and only kode_verifikasi goes in the body.
         */
        @FormUrlEncoded
        @POST("member/cek_kode_validasi/{id_merchant}/{id_member}")
        Call<ResultAPI<Member>> verifikasi(@Path("id_merchant") String id_merchant,
                                           @Path("id_member") String id_member,
                                           @Field("kode_verifikasi") String kode_verifikasi);


        /**
         * Sends ten form fields in one body, including id_merchant as a field; android_id and gcm
         * are sent exactly as the caller passes them.
         */
        @FormUrlEncoded
        @POST("member/register_member")
        Call<ResultAPI<Member>> register(@Field("nama_member") String nama_member,
                                         @Field("email") String email,
                                         @Field("telp") String telp,
                                         @Field("password") String password,
                                         @Field("alamat") String alamat,
                                         @Field("android_id") String android_id,
                                         @Field("gcm") String gcm,
                                         @Field("id_merchant") String id_merchant,
                                         @Field("tgl_lahir") String tgl_lahir,
                                         @Field("agama") String agama);


        /**
         * The member id goes in the path, and only gcm goes in the body.
         */
        @FormUrlEncoded
        @POST("member/update_gcm/{id_member}")
        Call<ResultAPI<Member>> editGcm(@Path("id_member") String id_member,
                                        @Field("gcm") String gcm);


        /**
         * userfile is sent as a plain form string, not as a multipart file part, so any image must
         * already be encoded as text.
         */
        @FormUrlEncoded
        @POST("member/editprofile/{id_member}")
        Call<ResultAPI<Member>> editProfile(@Path("id_member") String id_member,
                                            @Field("nama_member") String nama_member,
                                            @Field("telp") String telp,
                                            @Field("alamat") String alamat,
                                            @Field("userfile") String userfile,
                                            @Field("tgl_lahir") String tgl_lahir,
                                            @Field("agama") String agama);


        /**
         * All three password strings are sent unchanged, and nothing here compares passwordbaru
         * with passwordulang.
         */
        @FormUrlEncoded
        @POST("member/putpassword/{id_member}")
        Call<ResultAPI<Member>> editPassword(@Path("id_member") String id_member,
                                             @Field("password") String password,
                                             @Field("passwordbaru") String passwordbaru,
                                             @Field("passwordulang") String passwordulang);


        /**
         * Plain GET with no body; both ids are path segments.
         */
        @GET("member/get_survey/{id_merchant}/{id_member}")
        Call<ResultAPI<Survey>> getSurvey(@Path("id_merchant") String id_merchant,
                                          @Path("id_member") String id_member);


        @GET("member/get_merchant/{id_merchant}")
        Call<ResultAPI<Merchant>> getProfil(@Path("id_merchant") String id_merchant);


        /**
         * index and limit are strings placed in the path, so getDiskon("27", "0", "10") requests
         * member/diskon_member/27/0/10. getNews and getKatalog below follow the same shape.
         */
        @GET("member/diskon_member/{id_merchant}/{index}/{limit}")
        Call<ResultAPI<Diskon>> getDiskon(@Path("id_merchant") String id_merchant,
                                          @Path("index") String index,
                                          @Path("limit") String limit);


        @GET("member/berita_member/{id_merchant}/{index}/{limit}")
        Call<ResultAPI<News>> getNews(@Path("id_merchant") String id_merchant,
                                      @Path("index") String index,
                                      @Path("limit") String limit);


        @GET("member/katalog_member/{id_merchant}/{index}/{limit}")
        Call<ResultAPI<Katalog>> getKatalog(@Path("id_merchant") String id_merchant,
                                            @Path("index") String index,
                                            @Path("limit") String limit);

        /**
         * Uses the same path prefix as getKatalog but is a POST, with only the merchant id in the
         * path and the search text in the form field cari.
         */
        @FormUrlEncoded
        @POST("member/katalog_member/{id_merchant}")
        Call<ResultAPI<Katalog>> getKatalogSearch(@Path("id_merchant") String id_merchant,
                                                  @Field("cari") String cari);


        /**
         * Takes only the merchant id, with no paging segments.
         */
        @GET("member/merchant_member/{id_merchant}")
        Call<ResultAPI<TokoMerchant>> getTokoMerchant(@Path("id_merchant") String id_merchant);


        /**
         * Both ids go in the path; the reply is parsed as ResultAPI<QuizEvent>.
         */
        @GET("member/kuis_member/{id_merchant}/{id_member}")
        Call<ResultAPI<QuizEvent>> getQuiz(@Path("id_merchant") String id_merchant,
                                            @Path("id_member") String id_member);


        /**
         * Same path shape as getQuiz, but the reply is parsed as ResultAPI<QuizNotif>.
         */
        @GET("member/notifikasi_pemenang/{id_merchant}/{id_member}")
        Call<ResultAPI<QuizNotif>> getPemenangQuiz(@Path("id_merchant") String id_merchant,
                                                   @Path("id_member") String id_member);


        /**
         * All three values, including both ids, go in the form body rather than the path.
         */
        @FormUrlEncoded
        @POST("member/kirim_jawaban")
        Call<ResultAPI<QuizEvent>> kirimJawaban(@Field("id_member") String id_member,
                                                @Field("id_kuis") String id_kuis,
                                                @Field("jawaban") String jawaban);


        /**
         * param and id_param each fill one path segment and are URL-encoded as a single segment.
         */
        @GET("member/komentar_member/{param}/{id_param}")
        Call<ResultAPI<Comments>> getComments(@Path("param") String param,
                                              @Path("id_param") String id_param);


        @FormUrlEncoded
        @POST("member/insert_komentar")
        Call<ResultAPI<Comments>> addComment(@Field("komentar") String komentar,
                                             @Field("id_member") String id_member,
                                             @Field("param") String param,
                                             @Field("id_diskon") String id_diskon,
                                             @Field("id_berita") String id_berita);


    }
}
