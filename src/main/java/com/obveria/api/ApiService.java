/*
 * Implements Api by forwarding each call to a Retrofit proxy whose OkHttp client runs an
 * interceptor before every request. The interceptor first calls refreshIfExpired, which renews the
 * tokens under a class-wide lock through a second proxy built on the bare client, and then
 * attaches the current access token. The returned Call objects are not run here. The interceptor
 * runs only when the caller executes or enqueues them, so token state is read at send time, not
 * when the Call was created.
 */
package com.obveria.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obveria.R;
import com.obveria.authentication.Authentication;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's REST API at the base-URL setting (R.string.api_base_url). Every request carries the
 * saved access token as "Authorization: Bearer"; once the saved expiry has passed, the token is
 * first renewed through refreshToken with the saved refresh token.
 */
public class ApiService implements Api {

    /**
     * Base client shared by every instance. Clients made with newBuilder share its connection pool
     * and dispatcher, so the intercepted client and the refresher reuse the same connections.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Api api;

    /**
     * The base URL is read once from the Authentication's context and both proxies use it, so a
     * changed setting needs a new ApiService.
     */
    public ApiService(final Authentication authentication) {
        String baseUrl = authentication.getContext().getString(R.string.api_base_url);
        // The refresher runs on the bare client with no interceptor. Its refreshToken request
        // therefore neither re-enters refreshIfExpired nor carries an Authorization header.
        final Api refresher = retrofit(baseUrl, HTTP).create(Api.class);
        OkHttpClient client = HTTP.newBuilder().addInterceptor(chain -> {
            // Runs before the token is read, so a request that finds the token expired goes out
            // with the renewed one. An IOException from the refresh propagates out of the
            // interceptor and fails this request.
            refreshIfExpired(authentication, refresher);
            Request.Builder request = chain.request().newBuilder();
            String token = authentication.getAccessToken();
            // With no saved token the request goes out without an Authorization header.
            if (token != null) {
                request.header("Authorization", "Bearer " + token);
            }
            return chain.proceed(request.build());
        }).build();
        // Every delegate method below goes through this intercepted proxy.
        api = retrofit(baseUrl, client).create(Api.class);
    }

    /**
     * Both proxies get the same base URL and Gson converter and differ only in the client, so the
     * refresher parses LoginResponse exactly as the main proxy does.
     */
    private static Retrofit retrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * static synchronized locks on the class, so concurrent requests from all ApiService instances
     * refresh one at a time. A queued caller re-reads the saved state once it holds the lock and
     * returns early if the previous holder already saved a new expiry.
     */
    private static synchronized void refreshIfExpired(Authentication authentication, Api refresher) throws IOException {
        String refreshToken = authentication.getRefreshToken();
        // Nothing to do when the token is still valid or no refresh token is stored; the request
        // then proceeds with whatever access token is saved.
        if (!authentication.isAccessTokenExpired() || refreshToken == null) {
            return;
        }
        // A synchronous execute, so the intercepted request waits until the refresh returns.
        Response<LoginResponse> response = refresher.refreshToken(refreshToken).execute();
        LoginResponse tokens = response.body();
        // Tokens are saved only on a successful response that has a body and an access token;
        // otherwise the stored values stay as they were.
        if (response.isSuccessful() && tokens != null && tokens.getAccessToken() != null) {
            authentication.saveAccessToken(tokens.getAccessToken());
            // A response without a refresh token keeps the stored one for the next renewal.
            if (tokens.getRefreshToken() != null) {
                authentication.saveRefreshToken(tokens.getRefreshToken());
            }
            // saveAccessTokenTime receives the response's expires-in value as is, with no
            // conversion here.
            authentication.saveAccessTokenTime(tokens.getExpiresIn());
        }
    }

    /**
     * Each method below only hands back the proxy's unstarted Call. Login, like every other call,
     * passes through the interceptor, so with no stored token yet it is sent without an
     * Authorization header.
     */
    @Override
    public Call<LoginResponse> login(String email, String password, int clubId) {
        return api.login(email, password, clubId);
    }

    @Override
    public Call<CheckMailApiResponse> checkEmail(String email, int clubId) {
        return api.checkEmail(email, clubId);
    }

    @Override
    public Call<ResponseBody> updatePushToken(String token, String push) {
        return api.updatePushToken(token, push);
    }

    /**
     * All fifteen values are forwarded unchanged and in the same order; the boxed parameters may
     * be null and are passed on as null.
     */
    @Override
    public Call<ResponseBody> updateProfile(String birthdate, Integer objetiveId, String pathologies, String materials, Integer trainigPlace, String trainingDays, Integer workoutDuration, Float height, Float weight, Integer rhr, String gender, Integer experience, String goalDay, Integer goalPace, Integer exerciseLevel) {
        return api.updateProfile(birthdate, objetiveId, pathologies, materials, trainigPlace, trainingDays, workoutDuration, height, weight, rhr, gender, experience, goalDay, goalPace, exerciseLevel);
    }

    @Override
    public Call<ProfileResponse> fetchProfile() {
        return api.fetchProfile();
    }

    @Override
    public Call<JsonElement> fetchJsonProfile() {
        return api.fetchJsonProfile();
    }

    @Override
    public Call<List<Feed>> getFeeds(String lang) {
        return api.getFeeds(lang);
    }

    @Override
    public Call<Custom> getCustomization(String lang) {
        return api.getCustomization(lang);
    }

    @Override
    public Call<ResponseBody> sendCustomization(String lang, String customJsonParams) {
        return api.sendCustomization(lang, customJsonParams);
    }

    @Override
    public Call<Coach> fetchTrainer() {
        return api.fetchTrainer();
    }

    @Override
    public Call<ResponseBody> sendTrainerRating(int idTrainer, int rating) {
        return api.sendTrainerRating(idTrainer, rating);
    }

    @Override
    public Call<ResponseBody> sendChatMessage(String message, long trainerId) {
        return api.sendChatMessage(message, trainerId);
    }

    @Override
    public Call<List<Coach>> fetchTrainers() {
        return api.fetchTrainers();
    }

    @Override
    public Call<MaterialsResponse> getWorkoutMaterials(String locale) {
        return api.getWorkoutMaterials(locale);
    }

    @Override
    public Call<PathologiesResponse> getPathologies(String locale) {
        return api.getPathologies(locale);
    }

    @Override
    public Call<ObjectivesResponse> getObjectives(String lang) {
        return api.getObjectives(lang);
    }

    /**
     * Two overloads map to the matching proxy overloads; this one also passes codigoCentro as an
     * extra int.
     */
    @Override
    public Call<AllActivitiesResponse> fetchAllActivities(String lang, int codigoCentro, String start, String end) {
        return api.fetchAllActivities(lang, codigoCentro, start, end);
    }

    @Override
    public Call<AllActivitiesResponse> fetchAllActivities(String lang, String start, String end) {
        return api.fetchAllActivities(lang, start, end);
    }

    @Override
    public Call<ActivityDetailsResponse> fetchActivityDetails(String lang, long activityId) {
        return api.fetchActivityDetails(lang, activityId);
    }

    @Override
    public Call<ActivityElementsResponse> fetchActivityElements(String lang, String activityCode) {
        return api.fetchActivityElements(lang, activityCode);
    }

    /**
     * elementId is an Integer and is handed on unchanged, null included.
     */
    @Override
    public Call<JsonObject> bookActivity(String lang, int activityId, String date, String hour, Integer elementId) {
        return api.bookActivity(lang, activityId, date, hour, elementId);
    }

    @Override
    public Call<JsonObject> cancelBookedActivity(String lang, int reservationId) {
        return api.cancelBookedActivity(lang, reservationId);
    }

    @Override
    public Call<ResponseBody> checkActivity(int activityId, String date) {
        return api.checkActivity(activityId, date);
    }

    @Override
    public Call<BookingResponse> fetchBooking(String lang, String start, String end) {
        return api.fetchBooking(lang, start, end);
    }

    @Override
    public Call<List<UnratedActivity>> fetchUnratedActivities(String lang) {
        return api.fetchUnratedActivities(lang);
    }

    @Override
    public Call<ResponseBody> sendSurvey(String lang, long activityId, int rating) {
        return api.sendSurvey(lang, activityId, rating);
    }

    @Override
    public Call<UserClubResponse> fetchUserClub(String lang) {
        return api.fetchUserClub(lang);
    }

    @Override
    public Call<List<Club>> fetchClubsForPartners(String lang, int corporate) {
        return api.fetchClubsForPartners(lang, corporate);
    }

    @Override
    public Call<List<Club>> fetchClubsForVisitors(String lang, int corporate) {
        return api.fetchClubsForVisitors(lang, corporate);
    }

    @Override
    public Call<PropertiesResponse> getProperties(String lang) {
        return api.getProperties(lang);
    }

    @Override
    public Call<List<Program>> fetchPrograms(String lang) {
        return api.fetchPrograms(lang);
    }

    @Override
    public Call<Purchase> getPurchase(String purchaseId) {
        return api.getPurchase(purchaseId);
    }

    @Override
    public Call<ResponseBody> sendPurchase(String purchaseId, String expiresAt) {
        return api.sendPurchase(purchaseId, expiresAt);
    }

    @Override
    public Call<StatsResponse> fetchStats(String filter, String timezone) {
        return api.fetchStats(filter, timezone);
    }

    @Override
    public Call<ChatProfile> getChatProfile() {
        return api.getChatProfile();
    }

    /**
     * Two overloads with different result types: with an id the call yields VirtualPtResponse,
     * without one PersonalizedResponse.
     */
    @Override
    public Call<VirtualPtResponse> getPersonalizedTrainings(String lang, int id) {
        return api.getPersonalizedTrainings(lang, id);
    }

    @Override
    public Call<PersonalizedResponse> getPersonalizedTrainings(String lang) {
        return api.getPersonalizedTrainings(lang);
    }

    @Override
    public Call<VirtualPtResponse> getVirtualPt(String lang, int todayIFeel, int trainingPlace, int workoutTime, int cardioEquipment, int cardioOutside, int sportWorkoutTime, String materials, int extraCardioIncluded) {
        return api.getVirtualPt(lang, todayIFeel, trainingPlace, workoutTime, cardioEquipment, cardioOutside, sportWorkoutTime, materials, extraCardioIncluded);
    }

    @Override
    public Call<Ratings> sendRatings(String lang, int workoutId, int energy, int like, int personalizedWorkout, String date) {
        return api.sendRatings(lang, workoutId, energy, like, personalizedWorkout, date);
    }

    @Override
    public Call<Exercise> changeAlternativeExercise(String lang, int workoutId, int detailId) {
        return api.changeAlternativeExercise(lang, workoutId, detailId);
    }

    @Override
    public Call<WorkoutsLibraryResponse> getWorkoutsLibrary(String lang) {
        return api.getWorkoutsLibrary(lang);
    }

    @Override
    public Call<SportWorkoutsResponse> getSportWorkouts(String lang) {
        return api.getSportWorkouts(lang);
    }

    @Override
    public Call<ResponseBody> checkWorkout(String lang, int workoutId) {
        return api.checkWorkout(lang, workoutId);
    }

    @Override
    public Call<VirtualPtResponse> getSportWorkoutsExtra(String lang, int sesion_id, int detalle_id) {
        return api.getSportWorkoutsExtra(lang, sesion_id, detalle_id);
    }

    @Override
    public Call<BadgeNotification> getBadgeNotification() {
        return api.getBadgeNotification();
    }

    @Override
    public Call<LibraryExercisesReponse> getExercisesLibrary(String lang) {
        return api.getExercisesLibrary(lang);
    }

    @Override
    public Call<List<ChatMsg>> getChatMessages() {
        return api.getChatMessages();
    }

    @Override
    public Call<List<ChatMsg>> getCoachChatMessages(long trainerId) {
        return api.getCoachChatMessages(trainerId);
    }

    /**
     * page and trainerId are longs handed on as is; this overload differs from getChatMessages()
     * only in these arguments.
     */
    @Override
    public Call<List<ChatMsg>> getChatMessages(long page, long trainerId) {
        return api.getChatMessages(page, trainerId);
    }

    @Override
    public Call<ResponseBody> chatReaded(long id, String date) {
        return api.chatReaded(id, date);
    }

    /**
     * Every measure is boxed and forwarded unchanged, so a null measure reaches the proxy as null.
     */
    @Override
    public Call<ResponseBody> sendTanita(Long userId, Float bodyFat, Float sizeWeight, Float bodyWater, Float muscleMass, Float complexion, Float boneMass, Float fatLevel, Float basalMetabolism) {
        return api.sendTanita(userId, bodyFat, sizeWeight, bodyWater, muscleMass, complexion, boneMass, fatLevel, basalMetabolism);
    }

    /**
     * The caller builds the encoded body, and it is passed on as the same object without being
     * read here.
     */
    @Override
    public Call<ResponseBody> updateTanita(Long userId, Long tanitaId, RequestBody encoded) {
        return api.updateTanita(userId, tanitaId, encoded);
    }

    @Override
    public Call<TanitaResponse> getTanita(Long userId) {
        return api.getTanita(userId);
    }

    @Override
    public Call<TanitaResponse> getTanita(Long userId, String filter) {
        return api.getTanita(userId, filter);
    }

    @Override
    public Call<ProfileResponse> changePersonalProfile(long id, String name, String surname) {
        return api.changePersonalProfile(id, name, surname);
    }

    @Override
    public Call<ResponseBody> changeImageProfile(String img) {
        return api.changeImageProfile(img);
    }

    @Override
    public Call<List<Challenge>> getChallenges() {
        return api.getChallenges();
    }

    @Override
    public Call<Challenge> getChallenge(int challengeId) {
        return api.getChallenge(challengeId);
    }

    @Override
    public Call<ResponseBody> joinChallenge(int challengeId, int contributionType) {
        return api.joinChallenge(challengeId, contributionType);
    }

    @Override
    public Call<ResponseBody> joinChallenge(int challengeId) {
        return api.joinChallenge(challengeId);
    }

    @Override
    public Call<ResponseBody> leaveChallenge(int challengeId) {
        return api.leaveChallenge(challengeId);
    }

    @Override
    public Call<List<CoachDetails>> getCoaches() {
        return api.getCoaches();
    }

    @Override
    public Call<Invite> getInvites() {
        return api.getInvites();
    }

    @Override
    public Call<ResponseBody> sendInvite(int idInivietedFriend) {
        return api.sendInvite(idInivietedFriend);
    }

    @Override
    public Call<List<Inbox>> getInbox() {
        return api.getInbox();
    }

    @Override
    public Call<ResponseBody> sendMessage(String title, String text) {
        return api.sendMessage(title, text);
    }

    @Override
    public Call<ResponseBody> readdMessage(int idInivietedFriend) {
        return api.readdMessage(idInivietedFriend);
    }

    @Override
    public Call<ResponseBody> replydMessage(int idInivietedFriend, String text) {
        return api.replydMessage(idInivietedFriend, text);
    }

    @Override
    public Call<ResponseBody> deleteMessage(int idInivietedFriend) {
        return api.deleteMessage(idInivietedFriend);
    }

    @Override
    public Call<List<Offer>> getOffers() {
        return api.getOffers();
    }

    @Override
    public Call<ResponseBody> getWorkoutRatings(int workoutId, int like, int energy, int calories, int minutes) {
        return api.getWorkoutRatings(workoutId, like, energy, calories, minutes);
    }

    /**
     * Unlike the internal refresher, this public refreshToken goes through the intercepted proxy.
     * It therefore runs refreshIfExpired first and carries the current bearer token.
     */
    @Override
    public Call<LoginResponse> refreshToken(String token) {
        return api.refreshToken(token);
    }

    @Override
    public Call<RankingResponse> getRanking(String group) {
        return api.getRanking(group);
    }

    @Override
    public Call<ResponseBody> recoverPassword(String email) {
        return api.recoverPassword(email);
    }

    @Override
    public Call<ResponseBody> changePassword(String newPassword, String oldPassword) {
        return api.changePassword(newPassword, oldPassword);
    }

    @Override
    public Call<List<Wearable>> getWearables() {
        return api.getWearables();
    }

    @Override
    public Call<ResponseBody> removeWearable(String slug) {
        return api.removeWearable(slug);
    }

    /**
     * Both flags are boxed and forwarded as given.
     */
    @Override
    public Call<ResponseBody> acceptPollOrLOPD(Integer lopd, Integer encuesta) {
        return api.acceptPollOrLOPD(lopd, encuesta);
    }
}
