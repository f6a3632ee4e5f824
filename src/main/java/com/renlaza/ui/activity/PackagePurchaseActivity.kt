/*
 * Lists purchasable packages from the server, takes a payment method for the one chosen and sends
 * the payment outcome back to the server. Data flows from getPackages into packageList, which
 * PackageAdapter draws. A Buy tap runs buy, which stores the item and opens the AddmoneyBottom
 * sheet. The sheet's onclickbottom callback starts payOrder, and payOrder's result Bundle goes to
 * acknowledgePayment. selected and addmoneyBottom are lateinit, so onclickbottom and
 * acknowledgePayment depend on buy having run first.
 */
package com.renlaza.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.model.AcknowledgeRequest
import com.renlaza.model.AddmoneyBottom
import com.renlaza.model.GenericResponse
import com.renlaza.model.packagedetails.PackageRepsonse
import com.renlaza.model.packagedetails.PkgesItem
import com.renlaza.remote.RetrofitClient
import com.renlaza.utils.MySharedPreferences
import com.renlaza.utils.Onpaymentmethodclick

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Finishing after starting the drawer screen drops this activity from the back stack, so Back from
 * home does not reopen the package list.
 */
fun PackagePurchaseActivity.openHomeActivity() {
    startActivity(Intent(this, MainActivityDrawer::class.java))
    finish()
}

/**
 * Lists the packages and buys one through the payment gateway. The optional extra "package" is the
 * id of the current package, which is marked. Only a paid order is recorded with add_txn.
 */
class PackagePurchaseActivity : BaseActivity<BaseViewModel>(), Onpaymentmethodclick {

    /**
     * PackageAdapter is an inner class that reads this field directly, so reassigning it before
     * attaching a new adapter is enough to show fresh data.
     */
    private var packageList: ArrayList<PkgesItem> = ArrayList()
    /**
     * Set only by buy; both the order amount and the acknowledged package id are read from here
     * after the payment sheet returns.
     */
    private lateinit var selected: PkgesItem
    /**
     * Kept as a field so the later onclickbottom callback can dismiss the same sheet instance that
     * buy showed.
     */
    private lateinit var addmoneyBottom: AddmoneyBottom

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        findViewById<TextView>(R.id.headerText).text = "Packages"
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        // The layout manager is set once here, while the adapter is attached only after a
        // successful fetch, so the list stays empty until then.
        findViewById<RecyclerView>(R.id.packageList).layoutManager = LinearLayoutManager(this)
        getPackages()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_package_purchase
    }

    private fun getPackages() {
        showLoading()
        RetrofitClient.getInstance()?.getPackages()?.enqueue(object : Callback<PackageRepsonse> {
            override fun onFailure(call: Call<PackageRepsonse>, t: Throwable) {
                hideLoading()
                Log.i("Failed", "Case")
            }

            override fun onResponse(call: Call<PackageRepsonse>, response: Response<PackageRepsonse>) {
                hideLoading()
                Log.i("Success", "Case")
                // The nullable String equals extension returns false for a null status, so a
                // missing body or status counts as failure, and the match is case sensitive.
                if (response.isSuccessful && response.body()?.status.equals("success")) {
                    // A null data or pkges becomes an empty list, giving zero rows rather than a
                    // crash, and the copy keeps packageList independent of the response object.
                    packageList = ArrayList(response.body()?.data?.pkges.orEmpty())
                    findViewById<RecyclerView>(R.id.packageList).adapter = PackageAdapter()
                }
            }
        })
    }

    private fun buy(item: PkgesItem) {
        selected = item
        addmoneyBottom = AddmoneyBottom(this)
        addmoneyBottom.show(supportFragmentManager, "AddmoneyBottom")
    }

    /**
     * The order id is "PKG" followed by the current epoch milliseconds, so two taps in different
     * milliseconds give different ids; the method code from the sheet is passed on unchanged.
     */
    override fun onclickbottom(method: Int) {
        addmoneyBottom.dismiss()
        payOrder("PKG" + System.currentTimeMillis(), selected.price, method) { acknowledgePayment(it) }
    }

    /**
     * Each field missing from the result Bundle is sent as an empty string, not null. The amount
     * comes from selected rather than from the Bundle. The user id comes from shared preferences.
     */
    private fun acknowledgePayment(result: Bundle) {
        showLoading()
        RetrofitClient.getInstance()?.acknowledgePayment(
            AcknowledgeRequest(
                result.getString("orderId", ""), selected.price, result.getString("referenceId", ""),
                result.getString("txStatus", ""), result.getString("txMsg", ""), result.getString("txTime", ""),
                result.getString("paymentMode", ""),
                MySharedPreferences.getInstance(this).getString(MySharedPreferences.Key.USER_ID), selected.id
            )
        )?.enqueue(object : Callback<GenericResponse> {
            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                hideLoading()
                Log.i("Failed", "Case")
            }

            override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
                hideLoading()
                // Success needs both an HTTP 2xx and a body status of exactly "success".
                if (response.isSuccessful && response.body()?.status.equals("success")) {
                    Toast.makeText(this@PackagePurchaseActivity, "Package purchased", Toast.LENGTH_SHORT).show()
                    openHomeActivity()
                } else {
                    // Retrofit leaves body() null on non-2xx responses, so those always show the
                    // fallback text.
                    Toast.makeText(this@PackagePurchaseActivity, response.body()?.message ?: "Purchase failed", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Binds each package to a row and routes its Buy button to buy.
     */
    inner class PackageAdapter : RecyclerView.Adapter<PackageAdapter.PackageViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
            return PackageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_package, parent, false))
        }

        override fun getItemCount(): Int = packageList.size

        override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
            val item = packageList[position]
            holder.title.text = item.title
            // The Rs string resource is prefixed to the price as plain concatenation, with no
            // number formatting.
            holder.price.text = resources.getString(R.string.Rs) + item.price
            holder.description.text = item.description
            // The "package" extra is read on every bind; only the row whose id equals it shows the
            // current marker.
            holder.current.visibility = if (item.id == intent.getStringExtra("package")) View.VISIBLE else View.GONE
            // The listener is set again on every bind, so a recycled holder always buys the item
            // it currently shows.
            holder.buy.setOnClickListener { buy(item) }
        }

        inner class PackageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.pkgTitle)
            val price: TextView = view.findViewById(R.id.pkgPrice)
            val description: TextView = view.findViewById(R.id.pkgDescription)
            val current: TextView = view.findViewById(R.id.pkgCurrent)
            val buy: Button = view.findViewById(R.id.pkgBuyBttn)
        }
    }
}
