/*
 * Declares the app's Retrofit HTTP endpoints. A Retrofit instance turns this interface into an
 * implementation whose methods each build a Call without sending anything. The caller must then
 * execute or enqueue that Call, and a Call runs only once, so a retry needs clone(). Relative
 * paths resolve against the instance's base URL, while getLatestHeadlines carries an absolute URL
 * that replaces it. Most methods send one model object through the converter as the request body
 * and decode the reply into the matching response model.
 */
package com.renlaza.remote

import com.example.pay_layout.model.Check_tokmeuser_request
import com.example.pay_layout.model.Check_tokmeuser_response
import com.example.pay_layout.model_moneyTransfer.TrasferMetherCredit_Response
import com.example.pay_layout.model_moneyTransfer.TrasfermetherCredit_Request
import com.renlaza.model.AcknowledgeRequest
import com.renlaza.model.CFRequest
import com.renlaza.model.GenericRequest
import com.renlaza.model.GenericResponse
import com.renlaza.model.TokenResponse
import com.renlaza.model.activity.ActivityRequest
import com.renlaza.model.activity.TimeSpendDailyResponse
import com.renlaza.model.activity.TimeSpentActivityResponse
import com.renlaza.model.dashboard.DashboardResponse
import com.renlaza.model.device.DeviceInfoRequest
import com.renlaza.model.dth.DTHListRequest
import com.renlaza.model.dth.DTHOperatorResponse
import com.renlaza.model.dth.DTHPlanRequest
import com.renlaza.model.dth.DTHRechargeRequest
import com.renlaza.model.login.LoginResponse
import com.renlaza.model.news.NewsObject
import com.renlaza.model.notification.NotificationResponse
import com.renlaza.model.packagedetails.PackageRepsonse
import com.renlaza.model.passbook.PassbookResponse
import com.renlaza.model.profile.EditProfileRequest
import com.renlaza.model.profile.ProfileResponse
import com.renlaza.model.quiz.AnswerRequest
import com.renlaza.model.quiz.QuizResponse
import com.renlaza.model.recharge.OperatorFinderRequest
import com.renlaza.model.recharge.OperatorResponse
import com.renlaza.model.recharge.PlanFinderRequest
import com.renlaza.model.recharge.PlanFinderResponse
import com.renlaza.model.recharge.RechargeHistoryResponse
import com.renlaza.model.recharge.RechargeRequest
import com.renlaza.model.recharge.RechargeResponse
import com.renlaza.model.report.Reportingresponse
import com.renlaza.model.user.LoginRequest
import com.renlaza.model.user.OTPRequest
import com.renlaza.model.user.SignUpRequest
import com.renlaza.model.user.SignUpResponse
import com.renlaza.model.wallet.AddWalletRequest
import com.renlaza.model.wallet.GetWalletRequest
import com.renlaza.model.wallet.GetWalletResponse
import com.renlaza.ui.activity.TransferAmount.models.GetTransferHistoryRequest
import com.renlaza.ui.activity.TransferAmount.models.transfer.HistoryResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Every method returns a Call, so results arrive through execute() or the enqueue callbacks, and
 * HTTP error statuses still come back as responses rather than failures.
 */
interface ApiInterface {

    @POST("register_api")
    fun signUp(@Body request: SignUpRequest): Call<SignUpResponse>

    @POST("otp_verification_signup")
    fun verifyOTP(@Body otpRequest: OTPRequest): Call<GenericResponse>

    @POST("resend_otp")
    fun resendOTP(@Body generic: GenericRequest): Call<GenericResponse>

    @POST("login_api")
    fun login(@Body request: LoginRequest): Call<LoginResponse>

    @POST("forget_password")
    fun forgotPassword(@Body requestBody: GenericRequest): Call<GenericResponse>

    @POST("dashboard_api")
    fun getDashboard(@Body genericRequest: GenericRequest): Call<DashboardResponse>

    /**
     * A GET with no parameters: only the path is requested, with no body or query values added by
     * the caller.
     */
    @GET("packages_api")
    fun getPackages(): Call<PackageRepsonse>

    @POST("add_Appactivity")
    fun addActivity(@Body request: ActivityRequest): Call<GenericResponse>

    @POST("generateCashFreeToken")
    fun generateToken(@Body cfBody: CFRequest): Call<TokenResponse>

    @POST("get_profile_api")
    fun getProfile(@Body genericRequest: GenericRequest): Call<ProfileResponse>

    @POST("edit_profile_api")
    fun editProfile(@Body editBody: EditProfileRequest): Call<GenericResponse>

    @FormUrlEncoded
    @POST("change_pass")
    fun changePassword(@Field("userid") userid: String,
                       @Field("exist_pass") exist_pass: String,
                       @Field("new_pass") new_pass: String) : Call<GenericResponse>

    @POST("app_notifications")
    fun getNotifications(@Body requestBody: GenericRequest): Call<NotificationResponse>

    @POST("user_passbook")
    fun getPassbook(@Body requestBody: GenericRequest): Call<PassbookResponse>

    /**
     * Because the annotation holds a full URL with its query string fixed in place, this request
     * ignores the base URL and goes to a different host from the other endpoints here.
     */
    @GET("https://newsapi.org/v2/top-headlines?country=in&apiKey=YOUR_NEWS_API_KEY")
    fun getLatestHeadlines(): Call<NewsObject>

    @POST("rechargeHistory")
    fun rechargeHistory(@Body historyRequest: GenericRequest): Call<RechargeHistoryResponse>

    @POST("joloMobileOpreatorFinder")
    fun findNetwork(@Body mob: OperatorFinderRequest): Call<OperatorResponse>

    @POST("joloOpreatorPlanFinder")
    fun findPlans(@Body operator_code: PlanFinderRequest): Call<PlanFinderResponse>

    /**
     * recharge and dishRecharge post to the same path and both decode RechargeResponse; the only
     * difference between them is the body type sent.
     */
    @POST("joloPrepaidRecharge")
    fun recharge(@Body rechrgRequest: RechargeRequest): Call<RechargeResponse>

    @POST("joloDTHOpreatorFinder")
    fun getDTHOperators(@Body dthRequest: DTHListRequest): Call<DTHOperatorResponse>

    /**
     * Unlike the DTH operator lookup, this reply is decoded into GenericResponse, so it is read
     * through that model's fields rather than a dedicated plan model.
     */
    @POST("joloDTHOpreatorPlanFinder")
    fun getDTHPlans(@Body dthRequest: DTHPlanRequest): Call<GenericResponse>

    @POST("joloPrepaidRecharge")
    fun dishRecharge(@Body rechrgRequest: DTHRechargeRequest): Call<RechargeResponse>

    /**
     * GetWalletRequest sends user_id as a string, while addToWallet's AddWalletRequest sends it as
     * an Int; both use the same key user_id on the wire.
     */
    @POST("wallet_data")
    fun getWalletData(@Body walletReqBody: GetWalletRequest) : Call<GetWalletResponse>

    @POST("addAmountWallet")
    fun addToWallet(@Body requestBody: AddWalletRequest) : Call<GenericResponse>

    @POST("incomes_report")
    fun getIncomeReport(@Body reqbody: GenericRequest) : Call<Reportingresponse>

    @POST("add_txn")
    fun acknowledgePayment(@Body request : AcknowledgeRequest) : Call<GenericResponse>

    @POST("spend_time_new")
    fun spendActivityTime(@Body requestBody: GenericRequest) : Call<TimeSpentActivityResponse>

    @POST("user_spendtime_details")
    fun spendtimedaily(@Body requestBody: GenericRequest) : Call<TimeSpendDailyResponse>

    @POST("addUser_device_info ")
    fun addDeviceInfo(@Body request: DeviceInfoRequest): Call<GenericResponse>

    @GET("renlaza_quiz")
    fun getQuizzes(): Call<QuizResponse>

    @POST("addUser_play_quiz")
    fun checkAnswer(@Body requestBody: AnswerRequest) : Call<GenericResponse>


    @POST("app_TransferMetherCredit")
    fun transfer_credit(@Body request: TrasfermetherCredit_Request): Call<TrasferMetherCredit_Response>


    @POST("user_t_user_list")
    fun transfer_history(@Body request: GetTransferHistoryRequest): Call<HistoryResponse>


    @POST("app_get_user")
    fun getuserdetail(@Body request: Check_tokmeuser_request): Call<Check_tokmeuser_response>


}
