/*
 * Retrofit service contract covering login and token refresh, profile, trainer chat, class
 * booking, workouts, body-composition records, challenges, inbox and device connections. Retrofit
 * builds the implementation from these annotations. Each method returns a lazy Call that sends
 * nothing until execute() or enqueue(), and a Call runs only once, so a retry needs clone(). Paths
 * carry no leading slash, so they resolve under the base URL's own path. Typed results are decoded
 * by the converter set on the Retrofit instance, while ResponseBody, JsonElement and JsonObject
 * results leave parsing to the caller.
 */
package com.obveria.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {

    /**
     * Sent as an application/x-www-form-urlencoded body, so the password travels in the request
     * body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("email/login")
    Call<LoginResponse> login(@Field("email") String email, @Field("password") String password, @Field("clubId") int clubId);

    @FormUrlEncoded
    @POST("email/check")
    Call<CheckMailApiResponse> checkEmail(@Field("email") String email, @Field("clubId") int clubId);

    /**
     * Posts to the same endpoint as updateProfile, with only the push fields, so the server
     * receives just the token and device values.
     */
    @FormUrlEncoded
    @POST("v1.2/profiles")
    Call<ResponseBody> updatePushToken(@Field("pushToken") String token, @Field("pushDevice") String push);

    @FormUrlEncoded
    @POST("v1.2/profiles")
    Call<ResponseBody> updateProfile(@Field("birthDate") String birthdate, @Field("goal") Integer objetiveId, @Field("pathologies") String pathologies, @Field("matherials") String materials, @Field("trainigPlace") Integer trainigPlace, @Field("trainingDays") String trainingDays, @Field("workoutDuration") Integer workoutDuration, @Field("height") Float height, @Field("weight") Float weight, @Field("rhr") Integer rhr, @Field("gender") String gender, @Field("experience") Integer experience, @Field("goalDay") String goalDay, @Field("goalPace") Integer goalPace, @Field("exerciseLevel") Integer exerciseLevel);

    @GET("v1.2/profiles")
    Call<ProfileResponse> fetchProfile();

    /**
     * Same GET as fetchProfile, but it returns the raw JSON tree so the caller can read fields
     * that ProfileResponse does not map.
     */
    @GET("v1.2/profiles")
    Call<JsonElement> fetchJsonProfile();

    @GET("v2.0/{locale}/feed")
    Call<List<Feed>> getFeeds(@Path("locale") String lang);

    @GET("v2.0/{locale}/customization")
    Call<Custom> getCustomization(@Path("locale") String lang);

    @FormUrlEncoded
    @POST("v2.0/{locale}/customization")
    Call<ResponseBody> sendCustomization(@Path("locale") String lang, @Field("clubId") String customJsonParams);

    @GET("v1.2/trainer")
    Call<Coach> fetchTrainer();

    @FormUrlEncoded
    @POST("v1.2/trainers")
    Call<ResponseBody> sendTrainerRating(@Field("idTrainer") int idTrainer, @Field("rating") int rating);

    @FormUrlEncoded
    @POST("v1.2/chats")
    Call<ResponseBody> sendChatMessage(@Field("message") String message, @Field("trainerId") long trainerId);

    @GET("v1.2/trainers")
    Call<List<Coach>> fetchTrainers();

    @GET("v2.0/{locale}/materials")
    Call<MaterialsResponse> getWorkoutMaterials(@Path("locale") String locale);

    @GET("v1.3/{locale}/pathologies")
    Call<PathologiesResponse> getPathologies(@Path("locale") String locale);

    @GET("v1.3/{locale}/objectives")
    Call<ObjectivesResponse> getObjectives(@Path("locale") String lang);

    /**
     * The centre filter is a primitive int, so this overload always sends centro; the overload
     * below omits it entirely. Both share the same path and date query keys.
     */
    @GET("v1.3/{locale}/activities")
    Call<AllActivitiesResponse> fetchAllActivities(@Path("locale") String lang, @Query("centro") int codigoCentro, @Query("fechaInicio") String start, @Query("fechaFin") String end);

    @GET("v1.3/{locale}/activities")
    Call<AllActivitiesResponse> fetchAllActivities(@Path("locale") String lang, @Query("fechaInicio") String start, @Query("fechaFin") String end);

    @GET("v1.3/{locale}/activities/{id}")
    Call<ActivityDetailsResponse> fetchActivityDetails(@Path("locale") String lang, @Path("id") long activityId);

    @GET("v1.3/{locale}/class/elements")
    Call<ActivityElementsResponse> fetchActivityElements(@Path("locale") String lang, @Query("codigoClase") String activityCode);

    /**
     * elementId is boxed so a class with no bookable element can be booked with null, which drops
     * IdElemento from the form body.
     */
    @FormUrlEncoded
    @POST("v1.3/{locale}/class/book")
    Call<JsonObject> bookActivity(@Path("locale") String lang, @Field("idActividad") int activityId, @Field("Fecha") String date, @Field("HoraInicio") String hour, @Field("IdElemento") Integer elementId);

    /**
     * Cancels by the reservation id from the booking, not by the activity id used in bookActivity.
     */
    @DELETE("v1.3/{locale}/class/book/{idReserva}")
    Call<JsonObject> cancelBookedActivity(@Path("locale") String lang, @Path("idReserva") int reservationId);

    @FormUrlEncoded
    @POST("v1.2/bodytech/asistencia")
    Call<ResponseBody> checkActivity(@Field("activityId") int activityId, @Field("activityDate") String date);

    @GET("v1.3/{locale}/class/booked")
    Call<BookingResponse> fetchBooking(@Path("locale") String lang, @Query("FechaInicio") String start, @Query("FechaFin") String end);

    @GET("v1.3/{locale}/activities-unrated")
    Call<List<UnratedActivity>> fetchUnratedActivities(@Path("locale") String lang);

    @FormUrlEncoded
    @POST("v1.3/{locale}/activities/rating")
    Call<ResponseBody> sendSurvey(@Path("locale") String lang, @Field("idClass") long activityId, @Field("rating") int rating);

    @GET("v1.3/{locale}/user-club")
    Call<UserClubResponse> fetchUserClub(@Path("locale") String lang);

    @GET("v1.3/{locale}/clubs")
    Call<List<Club>> fetchClubsForPartners(@Path("locale") String lang, @Query("corporate") int corporate);

    @GET("v1.3/{locale}/clubs-visitors")
    Call<List<Club>> fetchClubsForVisitors(@Path("locale") String lang, @Query("corporate") int corporate);

    @GET("v1.3/{locale}/centro/properties")
    Call<PropertiesResponse> getProperties(@Path("locale") String lang);

    @GET("v2.0/{locale}/workouts/programs")
    Call<List<Program>> fetchPrograms(@Path("locale") String lang);

    @GET("v2.0/purchases/{purchaseId}")
    Call<Purchase> getPurchase(@Path("purchaseId") String purchaseId);

    @FormUrlEncoded
    @POST("v2.0/purchases/{purchaseId}")
    Call<ResponseBody> sendPurchase(@Path("purchaseId") String purchaseId, @Field("expiresAt") String expiresAt);

    /**
     * The value passed as timezone is sent under the query key type, next to filter; a null for
     * either leaves that key out of the URL.
     */
    @GET("v2.0/stats")
    Call<StatsResponse> fetchStats(@Query("filter") String filter, @Query("type") String timezone);

    @GET("v2.0/chat-profile")
    Call<ChatProfile> getChatProfile();

    @GET("v2.0/{locale}/workouts/pt/{id}")
    Call<VirtualPtResponse> getPersonalizedTrainings(@Path("locale") String lang, @Path("id") int id);

    @GET("v2.0/{locale}/workouts/pt")
    Call<PersonalizedResponse> getPersonalizedTrainings(@Path("locale") String lang);

    /**
     * Every field except equipment is a primitive int, so all of them are always present in the
     * form; equipment is a String and is dropped when null.
     */
    @FormUrlEncoded
    @POST("v2.0/{locale}/workouts")
    Call<VirtualPtResponse> getVirtualPt(@Path("locale") String lang, @Field("todayIFeel") int todayIFeel, @Field("trainingPlace") int trainingPlace, @Field("workoutTime") int workoutTime,
     @Field("cardioEquipment") int cardioEquipment, @Field("cardioOutside") int cardioOutside, @Field("sportWorkoutTime") int sportWorkoutTime, @Field("equipment") String materials,
     @Field("alternativeCardio") int extraCardioIncluded);

    @FormUrlEncoded
    @POST("v2.0/{locale}/workouts/{sesion}/ratings")
    Call<Ratings> sendRatings(@Path("locale") String lang, @Path("sesion") int workoutId, @Field("energia") int energy, @Field("like") int like, @Field("personalizado") int personalizedWorkout, @Field("fecha") String date);

    @FormUrlEncoded
    @POST("v2.0/{locale}/workouts/switch-exercise")
    Call<Exercise> changeAlternativeExercise(@Path("locale") String lang, @Field("workoutId") int workoutId, @Field("detailId") int detailId);

    @GET("v2.0/{locale}/workouts/library")
    Call<WorkoutsLibraryResponse> getWorkoutsLibrary(@Path("locale") String lang);

    @GET("v2.0/{locale}/sport-workouts")
    Call<SportWorkoutsResponse> getSportWorkouts(@Path("locale") String lang);


    @POST("v2.0/{locale}/sport-workouts/{workoutId}")
    Call<ResponseBody> checkWorkout(@Path("locale") String lang, @Path("workoutId") int workoutId);

    @GET("v2.0/{locale}/sport-workout-extra/{sesion_id}/{detalle_id}")
    Call<VirtualPtResponse> getSportWorkoutsExtra(@Path("locale") String lang, @Path("sesion_id") int sesion_id, @Path("detalle_id") int detalle_id);

    @GET("v1.2/unreads/all")
    Call<BadgeNotification> getBadgeNotification();

    @GET("v2.0/{locale}/exercise-library")
    Call<LibraryExercisesReponse> getExercisesLibrary(@Path("locale") String lang);

    /**
     * Without trainerId it hits the same endpoint as getCoachChatMessages but sends no trainerId
     * query.
     */
    @GET("v1.2/chats/all")
    Call<List<ChatMsg>> getChatMessages();

    @GET("v1.2/chats/all")
    Call<List<ChatMsg>> getCoachChatMessages(
            @Query("trainerId") long trainerId
    );

    /**
     * The page argument fills the {id} path segment, so the same path template serves paging here
     * and the read marker in chatReaded.
     */
    @GET("v1.2/chats/{id}")
    Call<List<ChatMsg>> getChatMessages(@Path("id") long page, @Query("trainerId") long trainerId);

    @FormUrlEncoded
    @POST("v1.2/chats/{id}")
    Call<ResponseBody> chatReaded(@Path("id") long id, @Field("date") String date);

    // SEGUIMIENTO MYTANITA
    @FormUrlEncoded
    @POST("v1.2/user/{userId}/tanita")
    Call<ResponseBody> sendTanita(@Path("userId") Long userId, @Field("bodyFat") Float bodyFat, @Field("sizeWeight") Float sizeWeight, @Field("bodyWater") Float bodyWater, @Field("muscleMass") Float muscleMass, @Field("complexion") Float complexion, @Field("boneMass") Float boneMass, @Field("fatLevel") Float fatLevel, @Field("basalMetabolism") Float basalMetabolism);

    /**
     * The caller must build and encode the RequestBody; Retrofit passes it through unchanged, and
     * the declared header marks it as JSON.
     */
    @PUT("v1.2/user/{userId}/tanita/{tanitaId}")
    @retrofit2.http.Headers("Content-Type: application/json")
    Call<ResponseBody> updateTanita(@Path("userId") Long userId, @Path("tanitaId") Long tanitaId, @Body RequestBody encoded);

    @GET("v1.2/user/{userId}/tanita")
    Call<TanitaResponse> getTanita(@Path("userId") Long userId);

    /**
     * Same endpoint as the one-argument getTanita; a null filter is left out of the query, so that
     * call matches the unfiltered request.
     */
    @GET("v1.2/user/{userId}/tanita")
    Call<TanitaResponse> getTanita(@Path("userId") Long userId, @Query("filter") String filter);

    /**
     * Form fields are sent with a PUT here; userId is a primitive long, so it cannot be null in
     * the path.
     */
    @FormUrlEncoded
    @PUT("users/id/{userId}")
    Call<ProfileResponse> changePersonalProfile(@Path("userId") long id, @Field("nombre") String name, @Field("apellidos") String surname);

    @FormUrlEncoded
    @POST("v1.2/users/fotos")
    Call<ResponseBody> changeImageProfile(@Field("imagen") String img);

    @GET("v2.0/challenges/all")
    Call<List<Challenge>> getChallenges();

    @GET("v2.0/challenges/{id}")
    Call<Challenge> getChallenge(@Path("id") int challengeId);

    /**
     * contributionType is posted as a form field; the overload below joins the same challenge with
     * no body at all.
     */
    @FormUrlEncoded
    @POST("v2.0/challenges/{id}/join")
    Call<ResponseBody> joinChallenge(@Path("id") int challengeId, @Field("contributionType") int contributionType);

    @POST("v2.0/challenges/{id}/join")
    Call<ResponseBody> joinChallenge(@Path("id") int challengeId);

    @POST("v2.0/challenges/{id}/leave")
    Call<ResponseBody> leaveChallenge(@Path("id") int challengeId);


    @GET("v2.0/contacts")
    Call<List<CoachDetails>> getCoaches();

    @GET("v2.0/invites")
    Call<Invite> getInvites();

    @FormUrlEncoded
    @POST("v2.0/invites")
    Call<ResponseBody> sendInvite(@Field("invitingFriend") int idInivietedFriend);

    @GET("v2.0/inbox")
    Call<List<Inbox>> getInbox();

    @FormUrlEncoded
    @POST("v2.0/inbox/new")
    Call<ResponseBody> sendMessage(@Field("subject") String title, @Field("body") String text);

    @POST("v2.0/inbox/{id}/read")
    Call<ResponseBody> readdMessage(@Path("id") int idInivietedFriend);

    @FormUrlEncoded
    @POST("v2.0/inbox/{threadId}/reply")
    Call<ResponseBody> replydMessage(@Path("threadId") int idInivietedFriend, @Field("body") String text);

    @DELETE("v2.0/inbox/{id}")
    Call<ResponseBody> deleteMessage(@Path("id") int idInivietedFriend);

    @GET("v2.0/offers")
    Call<List<Offer>> getOffers();

    @FormUrlEncoded
    @POST("v1.2/mootiv/workouts/ratings")
    Call<ResponseBody> getWorkoutRatings(
            @Field("workout") int workoutId,
            @Field("like") int like,
            @Field("energy") int energy,
            @Field("cal") int calories,
            @Field("minutes") int minutes
    );

    /**
     * The refresh token goes in the query string of a GET, and the reply has the same
     * LoginResponse shape as login.
     */
    @GET("email/refresh")
    Call<LoginResponse> refreshToken(
            @Query("refresh_token") String token
    );

    @GET("v2.0/ranking")
    Call<RankingResponse> getRanking(@Query("group_name") String group);

    /**
     * The locale segment is fixed in the path rather than taken as a parameter, unlike the
     * locale-based endpoints above.
     */
    @FormUrlEncoded
    @POST("v1.4/es/password/forgot")
    Call<ResponseBody> recoverPassword(
            @Field("email") String email
    );

    /**
     * Both passwords go in a form-encoded PUT body under the fixed-locale path.
     */
    @FormUrlEncoded
    @PUT("v1.4/es/password/reset")
    Call<ResponseBody> changePassword(
            @Field("newPassword") String newPassword,
            @Field("oldPassword") String oldPassword
    );

    @GET("v2.0/connections")
    Call<List<Wearable>> getWearables();

    /**
     * Uses the same path as getWearables; the connection to drop is chosen by the connection_slug
     * query value.
     */
    @DELETE("v2.0/connections")
    Call<ResponseBody> removeWearable(@Query("connection_slug") String slug);

    /**
     * Both values go into path segments of a GET, so neither may be null or Retrofit throws before
     * sending.
     */
    @GET("v1.2/aceptar/encuestalopd/{lopd}/{encuesta}")
    Call<ResponseBody> acceptPollOrLOPD(@Path("lopd") Integer lopd, @Path("encuesta") Integer encuesta);
}
