// Stand-in for the app's server (which can't be had here): its stored state and the answer of every
// endpoint in remote/ApiInterface.kt, in the JSON shapes of the app's model classes.
package stub.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.random.Random

class User(val id: String, var username: String, var password: String, var fullName: String, var email: String,
           var phone: String, val refBy: String, val created: String) {
    var verified = true
    var otp = ""
    var packageId = ""
    var packageDate = ""
    var paymentMode = ""
    val profile = mutableMapOf<String, String>()
}

data class Entry(val id: Int, val userId: String, val wallet: String, val amount: Double, val balance: Double,
                 val remarks: String, val date: String, val via: String, val other: User?)
data class Recharge(val id: Int, val userId: String, val kind: String, val number: String, val operator: String,
                    val circle: String, val amount: Double, val orderId: String, val date: String, val status: String)
data class Transfer(val id: Int, val from: String, val to: String, val amount: Double, val remarks: String, val date: String)
data class Note(val id: Int, val userId: String, val subject: String, val body: String, val message: String, val date: String)
data class AppActivity(val userId: String, val start: Long, val end: Long, val location: String)
data class QuizAnswer(val userId: String, val questionId: String, val answer: String, val correct: Boolean, val date: String)
data class Payment(val orderId: String, val userId: String, val amount: String, val status: String, val referenceId: String,
                   val mode: String, val packageId: String, val date: String)
data class Device(val userId: String, val token: String, val deviceId: String, val type: String, val date: String)

class Api(private val seed: JsonObject, private val send: (User, String) -> Unit) {
    val users = linkedMapOf<String, User>()
    val ledger = mutableListOf<Entry>()
    val recharges = mutableListOf<Recharge>()
    val transfers = mutableListOf<Transfer>()
    val notes = mutableListOf<Note>()
    val activities = mutableListOf<AppActivity>()
    val answers = mutableListOf<QuizAnswer>()
    val payments = mutableListOf<Payment>()
    val devices = mutableMapOf<String, Device>()
    private var hits = seed.int("hitsLeft")
    private val required = seed.int("requiredMinutesPerDay")
    private val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val packages = seed.getAsJsonArray("packages").map { it.asJsonObject }.associateBy { it.str("id") }
    private val quiz = seed.getAsJsonArray("quiz").mapIndexed { i, q ->
        val a = q.asJsonArray
        linkedMapOf("id" to "${i + 1}", "quiz_id" to "${101 + i}", "question_id" to "${101 + i}", "quiz_question" to a[0].asString,
            "option_one" to a[1].asString, "option_two" to a[2].asString, "option_three" to a[3].asString,
            "option_four" to a[4].asString, "answer_key" to a[5].asInt, "answer_value" to a[a[5].asInt].asString)
    }
    private val incomeWallets = linkedMapOf("referralclub" to "2", "appwatch" to "3", "watchgrowth" to "29",
        "silverclub" to "19", "goldclub" to "33", "platinumclub" to "34", "premiumclub" to "32")
    private val wallets = listOf("main", "winning", "utility", "shopping", "essential", "game") + incomeWallets.values

    init {
        for (j in seed.getAsJsonArray("users").map { it.asJsonObject }) {
            val u = User(j.str("id"), j.str("username"), j.str("password"), j.str("full_name"), j.str("email"),
                j.str("phone"), j.str("ref_by"), j.str("created"))
            u.packageId = j.str("package"); u.packageDate = j.str("package_date"); u.profile["address"] = j.str("address")
            users[u.id] = u
            j.arr("ledger").forEach { val e = it.asJsonArray; post(u, e[0].asString, e[1].asDouble, e[2].asString, "Wallet", null, e[3].asString) }
            j.arr("notifications").forEach { val n = it.asJsonArray; notify(u, n[0].asString, n[1].asString, n[2].asString, n[3].asString) }
            j.arr("activity").forEach {
                val a = it.asJsonArray
                val start = LocalDate.now().minusDays(a[0].asLong).atTime(19, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                activities += AppActivity(u.id, start, start + a[1].asLong * 60000, "")
            }
        }
    }

    val routes: MutableMap<String, (JsonObject) -> Any> = mutableMapOf(
        "register_api" to ::register, "otp_verification_signup" to ::verifyOtp, "resend_otp" to ::resendOtp,
        "login_api" to ::login, "forget_password" to ::forgotPassword, "dashboard_api" to ::dashboard,
        "packages_api" to { _ -> packagesList() }, "add_Appactivity" to ::addActivity, "generateCashFreeToken" to ::cfToken,
        "get_profile_api" to ::profile, "edit_profile_api" to ::editProfile, "change_pass" to ::changePassword,
        "app_notifications" to ::notifications, "user_passbook" to ::passbook, "rechargeHistory" to ::rechargeHistory,
        "joloMobileOpreatorFinder" to ::operatorFinder, "joloOpreatorPlanFinder" to ::planFinder,
        "joloPrepaidRecharge" to ::recharge, "joloDTHOpreatorFinder" to ::dthFinder, "wallet_data" to ::walletData,
        "addAmountWallet" to ::addToWallet, "incomes_report" to ::incomes, "add_txn" to ::addTxn,
        "spend_time_new" to ::spendTime, "user_spendtime_details" to ::spendTimeDetails, "addUser_device_info" to ::deviceInfo,
        "renlaza_quiz" to { _ -> quizToday() }, "addUser_play_quiz" to ::playQuiz, "app_TransferMetherCredit" to ::transfer,
        "user_t_user_list" to ::transferHistory, "app_get_user" to ::findUser)

    fun now(): String = LocalDateTime.now().format(fmt)
    fun balance(userId: String, wallet: String = "main") = ledger.filter { it.userId == userId && it.wallet == wallet }.sumOf { it.amount }
    fun byName(name: String) = users.values.firstOrNull { it.username.equals(name.trim(), true) }
    private fun byId(id: String) = users[id.trim()]
    private fun fail(msg: String) = mapOf("status" to "failure", "message" to msg)
    private fun ok(msg: String) = mapOf("status" to "success", "message" to msg)
    private fun money(v: Double) = String.format(Locale.US, "%.2f", v)
    private fun amount(s: String) = s.trim().toDoubleOrNull() ?: 0.0
    private fun hms(sec: Long) = String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60)

    private fun post(u: User, wallet: String, amount: Double, remarks: String, via: String, other: User? = null, date: String = now()) {
        ledger += Entry(ledger.size + 1, u.id, wallet, amount, balance(u.id, wallet) + amount, remarks, date, via, other)
    }

    private fun notify(u: User, subject: String, body: String, message: String = body, date: String = now()) {
        notes += Note(notes.size + 1, u.id, subject, body, message, date)
    }

    private fun newOtp(u: User, why: String) {
        u.otp = "%04d".format(Random.nextInt(10000))
        send(u, "Your Renlaza $why code is ${u.otp}")
    }

    private fun userJson(u: User) = mapOf("id" to u.id, "username" to u.username, "full_name" to u.fullName, "email" to u.email,
        "phone" to u.phone, "country_code" to "+91", "ref_id" to "RENLAZA" + u.id.padStart(5, '0'), "ref_by" to u.refBy,
        "paid_status" to if (u.packageId.isEmpty()) "0" else "1", "paid_date" to u.packageDate,
        "wallet_amount" to money(balance(u.id)), "isactive" to if (u.verified) "1" else "0", "role" to "user",
        "user_type" to "user", "currency" to "INR", "created_date" to u.created, "pan_number" to u.profile["pancard_no"].orEmpty(),
        "device_token" to devices[u.id]?.token.orEmpty(), "device_type" to devices[u.id]?.type.orEmpty(), "profile_pic" to "")

    private fun packageJson(u: User) = packages[u.packageId]?.let { p ->
        mapOf("id" to u.packageId, "package_id" to u.packageId, "user_id" to u.id, "title" to p.str("title"),
            "price" to p.str("price"), "total_price" to p.str("total_amount"), "duration" to p.str("duration"),
            "description" to p.str("description"), "active_date" to u.packageDate, "created_date" to u.packageDate,
            "payment_via" to u.paymentMode, "status" to "1", "isactive" to "1")
    }

    private fun register(r: JsonObject): Any {
        val name = r.s("username").trim(); val mobile = r.s("mobile").trim(); val email = r.s("email").trim()
        val ref = r.s("referral_code").trim()
        val referrer = users.values.firstOrNull { ref.equals(it.username, true) || ref == "RENLAZA" + it.id.padStart(5, '0') }
        val error = when {
            name.isEmpty() || r.s("password").isEmpty() || email.isEmpty() -> "All fields are required"
            byName(name) != null -> "Username already exists"
            !Regex("\\d{10}").matches(mobile) -> "Enter a valid 10 digit mobile number"
            users.values.any { it.phone == mobile } -> "Mobile number already registered"
            users.values.any { it.email.equals(email, true) } -> "Email already registered"
            referrer == null && ref != seed.str("defaultReferral") -> "Invalid referral code"
            else -> null
        }
        if (error != null) return fail(error)
        val u = User("${users.keys.maxOf { it.toInt() } + 1}", name, r.s("password"), r.s("fullname").trim().ifEmpty { name }, email, mobile,
            referrer?.username.orEmpty(), now())
        u.verified = false
        users[u.id] = u
        newOtp(u, "verification")
        notify(u, "Welcome to Renlaza", "Your account has been created", "Hi ${u.username}, welcome to Renlaza.")
        return mapOf("status" to "success", "message" to "OTP sent to your mobile number", "data" to listOf(userJson(u)))
    }

    private fun verifyOtp(r: JsonObject): Any {
        val u = byId(r.s("user_id", "userId", "userid")) ?: return fail("User not found")
        if (u.otp.isEmpty() || u.otp != r.s("otp").trim()) return fail("Invalid OTP")
        u.otp = ""; u.verified = true
        return ok("OTP verified successfully")
    }

    private fun resendOtp(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        if (u.verified) return fail("Mobile number already verified")
        newOtp(u, "verification")
        return ok("OTP sent successfully")
    }

    private fun login(r: JsonObject): Any {
        val google = r.s("login_type", "loginType", "type", "provider").equals("google", true)
        val id = r.s("username").trim()
        val u = if (google) users.values.firstOrNull { it.email.equals(r.s("email").trim(), true) }
        else users.values.firstOrNull { id.isNotEmpty() && (it.username.equals(id, true) || it.email.equals(id, true) || it.phone == id) }
        val error = when {
            u == null -> if (google) "No account is registered with this e-mail" else "Invalid username or password"
            !google && u.password != r.s("password") -> "Invalid username or password"
            !u.verified -> "Please verify your mobile number first"
            else -> null
        }
        if (error != null) return mapOf("status" to "failure", "errors" to error)
        return mapOf("status" to "success", "package" to packageJson(u!!), "data" to userJson(u))
    }

    private fun forgotPassword(r: JsonObject): Any {
        val u = byName(r.s("username")) ?: return fail("User not found")
        u.password = (1..8).map { "abcdefghjkmnpqrstuvwxyz23456789"[Random.nextInt(31)] }.joinToString("")
        send(u, "Your Renlaza password was reset. Your new password is ${u.password}")
        return ok("Password reset link sent to your registered mobile number")
    }

    private fun dashboard(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        val income = incomeWallets.values.sumOf { balance(u.id, it) }
        val team = users.values.count { it.refBy == u.username }
        return mapOf("status" to "success", "data" to mapOf("walletBalance" to money(balance(u.id)),
            "winning_wallet" to money(balance(u.id, "winning")), "utility_wallet" to money(balance(u.id, "utility")),
            "shooping_wallet" to money(balance(u.id, "shopping")), "essential_wallet" to money(balance(u.id, "essential")),
            "game_wallet" to money(balance(u.id, "game")), "total_earning" to mapOf("tolal_amount" to money(income)),
            "earnedBalance" to money(income), "referralCount" to team, "TeamCount" to team,
            "listing_only" to ledger.filter { it.userId == u.id && it.wallet == "main" }.takeLast(5).map(::passbookRow)))
    }

    private fun packagesList() = mapOf("status" to "success",
        "data" to mapOf("pkges" to packages.values.toList(), "membership" to mapOf("id" to packages.keys.first())))

    private fun time(s: String): Long? = s.trim().toLongOrNull()?.let { if (it < 100000000000L) it * 1000 else it }
        ?: runCatching { LocalDateTime.parse(s.trim(), fmt).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() }.getOrNull()

    private fun addActivity(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        val start = time(r.s("start_time")); val end = time(r.s("end_time"))
        if (start == null || end == null || end < start) return fail("Invalid start or end time")
        activities += AppActivity(u.id, start, end, r.s("current_location"))
        return ok("Activity added")
    }

    private fun cfToken(r: JsonObject): Any {
        val amt = r.s("orderAmount").toDoubleOrNull()
        if (amt == null || amt <= 0 || r.s("orderId").isBlank()) return mapOf("status" to "ERROR", "message" to "Invalid order")
        val token = Integer.toHexString((r.s("orderId") + r.s("orderAmount")).hashCode()) + Random.nextLong(1L shl 40).toString(36)
        return mapOf("status" to "OK", "message" to "Token generated", "cftoken" to token)
    }

    private fun profile(r: JsonObject): Any {
        val u = byName(r.s("username")) ?: byId(r.s("user_id")) ?: return fail("User not found")
        return mapOf("status" to "success", "package" to packageJson(u), "data" to listOf(userJson(u)))
    }

    private fun editProfile(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        val email = r.s("u_email").trim(); val phone = r.s("u_phone").trim()
        if (email.isNotEmpty() && users.values.any { it !== u && it.email.equals(email, true) }) return fail("Email already registered")
        if (phone.isNotEmpty() && !Regex("\\d{10}").matches(phone)) return fail("Enter a valid 10 digit mobile number")
        r.s("u_fname").trim().takeIf { it.isNotEmpty() }?.let { u.fullName = it }
        if (email.isNotEmpty()) u.email = email
        if (phone.isNotEmpty()) u.phone = phone
        for (k in listOf("address", "pincode", "city", "state", "district", "pancard_no", "aadhar_no"))
            r.s("u_$k").trim().takeIf { it.isNotEmpty() }?.let { u.profile[k] = it }
        return ok("Profile updated successfully")
    }

    private fun changePassword(r: JsonObject): Any {
        val u = byId(r.s("userid")) ?: return fail("User not found")
        if (u.password != r.s("exist_pass")) return fail("Current password is incorrect")
        if (r.s("new_pass").isBlank()) return fail("New password can't be blank")
        u.password = r.s("new_pass")
        notify(u, "Password changed", "Your password was changed")
        return ok("Password changed successfully")
    }

    private fun notifications(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        return mapOf("status" to "success", "data" to notes.filter { it.userId == u.id }.reversed().map {
            mapOf("id" to "${it.id}", "user_id" to it.userId, "subject" to it.subject, "body" to it.body,
                "notification_message" to it.message, "create_date" to it.date, "image" to "", "upimage" to "")
        })
    }

    private fun passbookRow(e: Entry) = mapOf("id" to "${e.id}", "user_id" to e.userId, "username" to byId(e.userId)?.username,
        "name" to byId(e.userId)?.fullName, "p_amount" to money(Math.abs(e.amount)), "balance" to money(e.balance),
        "type" to if (e.amount >= 0) "credit" else "debit", "mode" to if (e.amount >= 0) "Cr" else "Dr",
        "payment_via" to e.via, "paid_status" to "1", "status" to "1", "remarks" to e.remarks, "created_date" to e.date,
        "front_user_id" to e.other?.id.orEmpty(), "frontusername" to e.other?.username.orEmpty(),
        "phone" to e.other?.phone.orEmpty(), "email" to e.other?.email.orEmpty(), "profit_type" to e.wallet)

    private fun passbook(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        return mapOf("status" to "success", "data" to ledger.filter { it.userId == u.id && it.wallet == "main" }.map(::passbookRow))
    }

    private fun walletData(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        val w = r.s("wallet_id")
        if (w !in wallets) return fail("Unknown wallet")
        return mapOf("status" to "success", "data" to ledger.filter { it.userId == u.id && it.wallet == w }.map {
            mapOf("id" to "${it.id}", "user_id" to it.userId, "amount" to money(Math.abs(it.amount)), "particulars" to it.remarks,
                "remarks" to it.remarks, "description" to it.remarks, "type" to if (it.amount >= 0) "credit" else "debit",
                "txn_type" to if (it.amount >= 0) "Cr" else "Dr", "mode" to it.via, "payment_via" to it.via,
                "transaction_number" to "TXN${it.id}", "front_user_id" to it.other?.id.orEmpty(), "created_date" to it.date,
                "confirm_date" to it.date, "status" to "1")
        })
    }

    private fun rechargeHistory(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return mapOf("status" to "failure", "errors" to "User not found")
        return mapOf("status" to "success", "data" to recharges.filter { it.userId == u.id }.reversed().map {
            mapOf("id" to "${it.id}", "user_id" to it.userId, "mob_no" to it.number, "opreator" to it.operator,
                "circle" to it.circle, "amount" to money(it.amount), "status" to it.status, "created_at" to it.date,
                "payment_mode" to "Wallet")
        })
    }

    private fun operatorFinder(r: JsonObject): Any {
        val mob = r.s("mob").filter { it.isDigit() }.takeLast(10)
        if (mob.length != 10) return mapOf("status" to "FAILED", "error" to "Invalid mobile number")
        hits--
        val hit = seed.getAsJsonObject("mobilePrefixes").entrySet().filter { mob.startsWith(it.key) }.maxByOrNull { it.key.length }
        val op = hit?.value?.asJsonArray?.get(0)?.asString.orEmpty(); val circle = hit?.value?.asJsonArray?.get(1)?.asString.orEmpty()
        return mapOf("status" to "SUCCESS", "operator_code" to op, "circle_code" to circle, "error" to "",
            "operator_name" to (seed.getAsJsonObject("operators").str(op).ifEmpty { "Unknown" }),
            "circle_name" to seed.getAsJsonObject("circles").str(circle), "current_type" to "Prepaid", "hits_left" to "$hits")
    }

    private fun planFinder(r: JsonObject): Any {
        val op = r.s("operator_code"); val cat = r.s("categoryid"); val circle = r.s("circle_code")
        val plans = seed.getAsJsonObject("plans").arr(op).map { it.asJsonArray }
        if (plans.isEmpty()) return mapOf("status" to "FAILED", "error" to "No plans found for this operator")
        hits--
        val names = seed.getAsJsonObject("planCategories")
        val common = mapOf("operator_code" to op, "operator_name" to seed.getAsJsonObject("operators").str(op),
            "circle_code" to circle, "circle_name" to seed.getAsJsonObject("circles").str(circle))
        return common + mapOf("status" to "SUCCESS", "error" to "", "hits_left" to "$hits",
            "plancategory" to plans.map { it[0].asString }.distinct().map { mapOf("categoryid" to it, "category" to names.str(it)) },
            "plandetail" to plans.filter { cat.isEmpty() || it[0].asString == cat }.map {
                common + mapOf("categoryid" to it[0].asString, "category" to names.str(it[0].asString), "amount" to it[1].asString,
                    "validityInDays" to it[2].asString, "validity" to if (it[2].asInt > 0) "${it[2].asInt} days" else "NA",
                    "talktime" to it[3].asString, "description" to it[4].asString, "popular" to "0", "isNewPlan" to "0")
            })
    }

    private fun dthOperator(id: String) =
        seed.getAsJsonObject("dthPrefixes").entrySet().filter { id.startsWith(it.key) }.maxByOrNull { it.key.length }?.value?.asString

    private fun dthFinder(r: JsonObject): Any {
        val id = r.s("dthid")
        val op = dthOperator(id) ?: return mapOf("status" to "FAILED", "operator_name" to "Unknown", "error" to "Operator not found")
        hits--
        return mapOf("status" to "SUCCESS", "operator_code" to op, "operator_name" to seed.getAsJsonObject("dthOperators").str(op),
            "error" to "", "hits_left" to "$hits", "current_type" to "DTH")
    }

    private fun recharge(r: JsonObject): Any {
        val mobile = r.s("user_id").isNotBlank()
        val orderId = r.s("orderid"); val number = r.s("service").trim()
        val u = if (mobile) byId(r.s("user_id")) else byName(orderId.substringAfter('_', ""))
        val op = r.s("operator").ifBlank { if (mobile) "" else dthOperator(number).orEmpty() }
        val opName = seed.getAsJsonObject(if (mobile) "operators" else "dthOperators").str(op)
        val amt = amount(r.s("amount"))
        val error = when {
            u == null -> "User not found"
            mobile && !Regex("\\d{10}").matches(number) -> "Invalid mobile number"
            !mobile && !Regex("\\d{6,12}").matches(number) -> "Invalid customer id"
            opName.isEmpty() -> "Invalid operator"
            amt <= 0 -> "Invalid amount"
            recharges.any { it.orderId == orderId && orderId.isNotEmpty() } -> "Duplicate order id"
            balance(u.id) < amt -> "Insufficient wallet balance"
            else -> null
        }
        if (error != null) return mapOf("status" to "FAILED", "error" to error, "errors" to error, "orderid" to orderId)
        val circle = seed.getAsJsonObject("circles").str(r.s("circle"))
        val rc = Recharge(recharges.size + 1, u!!.id, if (mobile) "mobile" else "dth", number, opName, circle, amt, orderId, now(), "SUCCESS")
        recharges += rc
        val what = if (mobile) "Mobile recharge of $number ($opName)" else "DTH recharge of $number ($opName)"
        post(u, "main", -amt, what, "Recharge")
        notify(u, "Recharge successful", "$what for Rs ${money(amt)}", "$what for Rs ${money(amt)} was successful. Txn id RZ${rc.id}.")
        return mapOf("status" to "SUCCESS", "txid" to "RZ${rc.id}", "operatorid" to "OP${System.currentTimeMillis() % 1000000}",
            "orderid" to orderId, "service" to number, "operator" to op, "amount" to money(amt), "balance" to money(balance(u.id)),
            "margin" to "0.00", "time" to rc.date, "duration" to "0", "error" to "", "errors" to "")
    }

    private fun addToWallet(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        val amt = r.s("amount").trim().toDoubleOrNull()
        if (amt == null || amt <= 0) return fail("Invalid amount")
        post(u, "main", amt, "Added to wallet", "Gateway")
        notify(u, "Wallet credited", "Rs ${money(amt)} added to your wallet")
        return ok("Rs ${money(amt)} added to wallet")
    }

    private fun incomes(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        val month = LocalDate.now().toString().take(7)
        fun w(id: String) = mapOf("amount" to money(balance(u.id, id)),
            "achievedday" to ledger.lastOrNull { it.userId == u.id && it.wallet == id }?.date.orEmpty())
        val income = incomeWallets.values.sumOf { balance(u.id, it) }
        val price = packages[u.packageId]?.str("price")?.toDoubleOrNull()
        val monthly = ledger.filter { it.userId == u.id && it.wallet in incomeWallets.values && it.date.startsWith(month) }.sumOf { it.amount }
        return mapOf("status" to "success", "data" to incomeWallets.mapValues { w(it.value) } + mapOf("userid" to u.id.toInt(),
            "multipurposewallet" to w("main"), "totalwallet" to mapOf("amount" to money(income + balance(u.id))),
            "totalbenefits" to mapOf("amount" to money(income)), "totalmonthlybenefit" to mapOf("amount" to money(monthly)),
            "subscription" to mapOf("amount" to (price?.let(::money) ?: "0.00"), "achievedday" to u.packageDate),
            "currentrevenue" to mapOf("amount" to money(monthly)),
            "benefitpercentage" to mapOf("benefit_percentage" to "${price?.let { minOf(100, (income * 100 / it).toInt()) } ?: 0}%")))
    }

    private fun addTxn(r: JsonObject): Any {
        val u = byId(r.s("userId")) ?: return fail("User not found")
        if (r.s("orderId").isBlank()) return fail("Order id missing")
        if (payments.any { it.orderId == r.s("orderId") }) return fail("Duplicate order id")
        val paid = r.s("txnStatus").equals("SUCCESS", true)
        val pkg = r.s("packageId").trim()
        payments += Payment(r.s("orderId"), u.id, r.s("orderAmount"), r.s("txnStatus"), r.s("referenceId"), r.s("paymentMode"), pkg, now())
        if (!paid) return fail(r.s("txMsg").ifBlank { "Payment not successful" })
        if (pkg.isNotEmpty()) {
            val p = packages[pkg] ?: return fail("Unknown package")
            u.packageId = pkg; u.packageDate = now(); u.paymentMode = r.s("paymentMode")
            notify(u, "Package activated", "Your ${p.str("title")} package is active")
        }
        return ok("Transaction recorded")
    }

    private fun daily(u: User) = activities.filter { it.userId == u.id }.groupBy {
        Instant.ofEpochMilli(it.start).atZone(ZoneId.systemDefault()).toLocalDate().toString()
    }.mapValues { e -> e.value.sumOf { (it.end - it.start) / 1000 } }.toSortedMap()

    private fun spendTime(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        val days = daily(u); val today = LocalDate.now().toString()
        val history = days.map { (d, sec) ->
            val min = (sec / 60).toInt()
            mapOf("date" to d, "spend_time_point" to minOf(min, required), "extra_point" to maxOf(0, min - required),
                "loosed_point" to if (d < today) maxOf(0, required - min) else 0)
        }
        val todaySec = days[today] ?: 0
        return mapOf("status" to "success", "data" to mapOf("total_spend_time" to hms(days.values.sum()),
            "today_spend_time" to hms(todaySec), "today_required_time" to hms(maxOf(0, required * 60L - todaySec)),
            "total_required_time" to days.size * required, "total_points" to history.sumOf { it["spend_time_point"] as Int + it["extra_point"] as Int },
            "total_lost_points" to history.sumOf { it["loosed_point"] as Int }, "activity_history" to history))
    }

    private fun spendTimeDetails(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        return mapOf("status" to "success", "data" to listOf(mapOf("user_id" to u.id,
            "Time_details" to daily(u).entries.reversed().map { mapOf("date" to it.key, "Spend_Time" to hms(it.value)) })))
    }

    private fun deviceInfo(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        if (r.s("deviceId").isBlank()) return fail("Device id missing")
        devices[u.id] = Device(u.id, r.s("devicetoken"), r.s("deviceId"), r.s("devicetype"), now())
        return ok("Device info saved")
    }

    private fun quizToday(): Any {
        val n = minOf(seed.int("quizPerDay"), quiz.size); val first = (LocalDate.now().toEpochDay() * n % quiz.size).toInt()
        return mapOf("status" to "success", "data" to (0 until n).map { quiz[(first + it) % quiz.size] }.map { q ->
            val a = answers.filter { it.questionId == q["question_id"] }
            q + mapOf("total_correct" to a.count { it.correct }, "total_incorrect" to a.count { !it.correct },
                "status" to "1", "remarks" to "", "current_timestamp" to now())
        })
    }

    private fun playQuiz(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        val qid = r.s("question_id").ifBlank { r.s("quiz_id") }
        val q = quiz.firstOrNull { it["question_id"] == qid } ?: return fail("Unknown question")
        val today = LocalDate.now().toString()
        if (answers.any { it.userId == u.id && it.questionId == qid && it.date.startsWith(today) }) return fail("Question already answered today")
        val correct = q["answer_value"] == r.s("answer_value")
        answers += QuizAnswer(u.id, qid, r.s("answer_value"), correct, now())
        return ok(if (correct) "Correct answer" else "Wrong answer, the correct answer is ${q["answer_value"]}")
    }

    private fun transfer(r: JsonObject): Any {
        val from = byId(r.s("front_user_id")); val to = byId(r.s("user_id"))
        val amt = r.s("amount").trim().takeIf { Regex("\\d{1,7}").matches(it) }?.toDouble() ?: 0.0
        val error = when {
            from == null -> "Sender not found"
            to == null -> "Receiver not found"
            from === to -> "You can't send money to yourself"
            amt <= 0 -> "Enter a valid amount"
            balance(from.id) < amt -> "Insufficient wallet balance"
            else -> null
        }
        if (error != null) return fail(error)
        val t = Transfer(transfers.size + 1, from!!.id, to!!.id, amt, r.s("remarks"), now())
        transfers += t
        post(from, "main", -amt, "Sent to ${to.username}" + t.remarks.let { if (it.isEmpty()) "" else ": $it" }, "Transfer", to)
        post(to, "main", amt, "Received from ${from.username}" + t.remarks.let { if (it.isEmpty()) "" else ": $it" }, "Transfer", from)
        notify(from, "Money sent", "Rs ${money(amt)} sent to ${to.username}")
        notify(to, "Money received", "Rs ${money(amt)} received from ${from.username}")
        return ok("Rs ${money(amt)} sent to ${to.username}")
    }

    private fun transferHistory(r: JsonObject): Any {
        val u = byId(r.s("user_id")) ?: return fail("User not found")
        return mapOf("status" to "success", "data" to transfers.filter { it.from == u.id }.reversed().map {
            val to = users.getValue(it.to)
            mapOf("id" to to.id, "username" to to.username, "name" to to.fullName, "eamount" to "${it.amount.toLong()}",
                "created_date" to it.date, "remarks" to it.remarks)
        })
    }

    private fun findUser(r: JsonObject): Any {
        val key = r.s("username").trim().lowercase()
        val digits = key.filter { it.isDigit() }
        val found = if (key.isEmpty()) emptyList() else users.values.filter {
            it.id == key || it.username.lowercase().contains(key) || it.fullName.lowercase().contains(key) ||
                (digits.length >= 10 && it.phone == digits.takeLast(10))
        }
        return mapOf("status" to if (found.isEmpty()) "failure" else "success", "data" to found.map {
            mapOf("id" to it.id, "username" to it.username, "email" to it.email, "phone" to it.phone, "full_name" to it.fullName)
        })
    }

    /**
     * This accepts any non-blank apiKey, whereas NewsAPI answers 401 with code apiKeyInvalid for a
     * key it does not know. A request that names none of country, category or q returns every
     * seeded article here, whereas NewsAPI's top headlines answers 400 with code
     * parametersMissing. The sources parameter is ignored here, although NewsAPI filters by it.
     */
    fun news(q: Map<String, String>): Pair<Int, Any> {
        if (q["apiKey"].isNullOrBlank()) return 401 to mapOf("status" to "error", "code" to "apiKeyMissing", "message" to "Your API key is missing.")
        val found = seed.getAsJsonArray("news").map { it.asJsonObject }.filter { a ->
            listOf("country", "category").all { q[it] == null || a.str(it) == q[it] } &&
                (q["q"] == null || (a.str("title") + " " + a.str("description")).contains(q.getValue("q"), true))
        }
        val size = q["pageSize"]?.toIntOrNull() ?: 20; val page = q["page"]?.toIntOrNull() ?: 1
        return 200 to mapOf("status" to "ok", "totalResults" to found.size, "articles" to found.drop((page - 1) * size).take(size).map {
            // The source id is always null here, whereas NewsAPI gives an id for the sources it
            // knows.
            mapOf("source" to mapOf("id" to null, "name" to it.str("source")), "author" to it.str("author"), "title" to it.str("title"),
                "description" to it.str("description"), "url" to it.str("url"), "urlToImage" to it.str("urlToImage"),
                "publishedAt" to it.str("publishedAt"), "content" to it.str("content"))
        })
    }
}

fun JsonObject.str(k: String): String = get(k)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""
fun JsonObject.s(vararg k: String): String = k.map { str(it) }.firstOrNull { it.isNotEmpty() } ?: ""
fun JsonObject.int(k: String): Int = str(k).toIntOrNull() ?: 0
fun JsonObject.arr(k: String): JsonArray = get(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
