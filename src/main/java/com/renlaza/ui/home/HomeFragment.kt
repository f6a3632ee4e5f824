/*
 * Builds the home screen: horizontal strips of fixed service and recharge tiles, a news pager, and
 * a strip of wallet tiles fed by two network requests. onViewCreated fills the fixed lists and
 * wires their grids, then starts the dashboard and news requests. Their callbacks run later and
 * return early if the view is gone. The dashboard reply rebuilds the wallet tiles and stores their
 * text lines and the main balance in shared preferences. The news reply swaps in a new pager
 * adapter, and click callbacks end in an activity launch or a coming-soon dialog.
 */
package com.renlaza.ui.home

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tmall.ultraviewpager.UltraViewPager
import com.renlaza.R
import com.renlaza.design.SimpleItemDecorator
import com.renlaza.model.GenericRequest
import com.renlaza.model.WalletItem
import com.renlaza.model.dashboard.DashboardResponse
import com.renlaza.model.essential.Essential
import com.renlaza.model.news.ArticlesItem
import com.renlaza.model.news.NewsObject
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.activity.BlankActivity
import com.renlaza.ui.activity.Recharge_pay_Activity
import com.renlaza.ui.activity.WebActivity
import com.renlaza.ui.adapter.GridAdapter
import com.renlaza.ui.adapter.RechargeGridAdapter
import com.renlaza.ui.adapter.UltraPagerAdapter
import com.renlaza.ui.adapter.WalletAdapter
import com.renlaza.utils.CommonUtils
import com.renlaza.utils.ItemClickListener
import com.renlaza.utils.ItemListener
import com.renlaza.utils.ItemServiceClickListener
import com.renlaza.utils.ItemStringListener
import com.renlaza.utils.MySharedPreferences

import java.math.BigDecimal
import java.text.DecimalFormat

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements four listener interfaces so the one fragment can be passed as the click target to
 * each grid adapter it creates.
 */
class HomeFragment : Fragment(), ItemServiceClickListener, ItemClickListener, ItemStringListener,
    ItemListener {

    private lateinit var homeViewModel: HomeViewModel
    private lateinit var mAdapter: GridAdapter
    private lateinit var mRechgAdapter: RechargeGridAdapter
    private lateinit var mWalletAdapter: WalletAdapter
    lateinit var newsAdapter: UltraPagerAdapter
    /**
     * One text line per wallet present, in the same order as walletList, written to shared
     * preferences after each successful dashboard reply.
     */
    private var historyWalletList: ArrayList<String> = ArrayList()
    private val walletList: ArrayList<WalletItem> = ArrayList()
    /**
     * Four recharge icons with empty titles; initRechgRecyclerView asserts it non-null when
     * building its adapter.
     */
    private val rechargeList: ArrayList<Essential>? = ArrayList()
    /**
     * Starts empty so the pager has an adapter before any reply; a successful reply replaces it
     * with the reply's articles, which itemClick(Int) indexes into.
     */
    private var newsList: List<ArticlesItem>? = ArrayList()

    /**
     * Service tiles; a url holding the literal text "null" marks a tile that has no page yet.
     */
    var essentialList: ArrayList<Essential>? = ArrayList()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewConfiguration.get(context).hasPermanentMenuKey()
        // The lists are filled before the grids are set up because the adapters are built over
        // these same list objects.
        populateEssential()
        initRecyclerView()
        initRechgRecyclerView()
        // Both requests show and hide the one dataProgress spinner, so the first reply to arrive
        // hides it while the other may still be pending.
        getDashboard()
        requireView().findViewById<RelativeLayout>(R.id.shareLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                shareApp()
            }
        })

        // An adapter over the empty list lets the pager be set before news arrives; getNewsData
        // installs a new one on success.
        newsAdapter = UltraPagerAdapter(false, newsList as ArrayList<ArticlesItem>?, requireContext())
        requireView().findViewById<UltraViewPager>(R.id.ultra_viewpager).setAdapter(newsAdapter)
        getNewsData()

    }

    private fun shareApp() {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        // The shared text ends with the stored username as the link's referrer parameter.
        shareIntent.putExtra(Intent.EXTRA_TEXT,"Hey check out this amazing app at: https://play.google.com/store/apps/details?id=com.tokmeapp&referrer="+MySharedPreferences.getInstance(requireContext()).getString(
            MySharedPreferences.Key.USERNAME))
        shareIntent.type = "text/plain"
        startActivity(shareIntent)
    }

    private fun populateEssential() {
        // The lists outlive the view, so a view made again starts them afresh.
        essentialList?.clear()
        rechargeList?.clear()
        essentialList?.add(Essential(R.drawable.news_icon, "News", "http://news.portal.example/"))
        essentialList?.add(
            Essential(
                R.drawable.deal_sheel,
                "Deal Sheel",
                "https://play.google.com/store/apps/details?id=com.dealsheelvendor"
            )
        )
        essentialList?.add(
            Essential(
                R.drawable.jumbo_app,
                "Jumbo App",
                "http://www.portal.example/"
            )
        )
        // These hold the string "null", not a null value, so openWebActivity shows the coming-soon
        // dialog for these two tiles.
        essentialList?.add(Essential(R.drawable.get_play, "Get Play", "null"))
        essentialList?.add(Essential(R.drawable.fatafat, "Fatafat10", "null"))

        // Icons only; the title is empty for every recharge tile.
        rechargeList?.add(Essential(R.drawable.phone_icon2, ""))
        rechargeList?.add(Essential(R.drawable.dish_icon2, ""))
        rechargeList?.add(Essential(R.drawable.data_icon2, ""))
        rechargeList?.add(Essential(R.drawable.elec_icon2, ""))

    }

    private fun getNewsData() {
        requireView().findViewById<ProgressBar>(R.id.dataProgress).visibility = View.VISIBLE
        // getInstance is asserted non-null; enqueue runs the request in the background and
        // delivers the callbacks on the main thread.
        val call = RetrofitClient.getInstance()!!.getLatestHeadlines()
        call.enqueue(object : Callback<NewsObject?> {
            override fun onResponse(
                call: Call<NewsObject?>,
                response: Response<NewsObject?>
            ) {
                // An answer after the screen is gone has nothing to show.
                if (view == null) return
                // Hidden before the success check, so any reply ends the spinner.
                requireView().findViewById<ProgressBar>(R.id.dataProgress).visibility = View.GONE
                if (response.isSuccessful) {
                    newsList = response.body()?.articles
                    // Only a non-empty article list reconfigures the pager; otherwise the empty
                    // adapter from onViewCreated stays.
                    if (newsList?.size!! > 0) {
                        activity?.let {

                            // The pager scrolls horizontally, loops without end and advances every
                            // 3000 milliseconds.
                            requireView().findViewById<UltraViewPager>(R.id.ultra_viewpager)
                                .setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
                            requireView().findViewById<UltraViewPager>(R.id.ultra_viewpager)
                                .setInfiniteLoop(true)
                            requireView().findViewById<UltraViewPager>(R.id.ultra_viewpager)
                                .setAutoScroll(3000)
                            // A new adapter over the fresh list replaces the one set in
                            // onViewCreated.
                            newsAdapter =
                                UltraPagerAdapter(
                                    false,
                                    newsList as ArrayList<ArticlesItem>?,
                                    requireContext()
                                )
                            requireView().findViewById<UltraViewPager>(R.id.ultra_viewpager)
                                .setAdapter(newsAdapter)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<NewsObject?>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.dataProgress).visibility = View.GONE
                // A failed news request only shows a long toast; the pager keeps whatever adapter
                // it had.
                Toast.makeText(requireContext(), "Failed to read news data", Toast.LENGTH_LONG)
                    .show()
            }

        })

    }

    private fun initRecyclerView() {
        // Span count 1 with horizontal orientation lays the tiles out as one row that scrolls
        // sideways.
        val layoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(requireContext(), 1, GridLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.essentialGrid).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.essentialGrid).addItemDecoration(SimpleItemDecorator(40))
        requireView().findViewById<RecyclerView>(R.id.essentialGrid).itemAnimator =
            DefaultItemAnimator()
        mAdapter = GridAdapter(essentialList, this)
        requireView().findViewById<RecyclerView>(R.id.essentialGrid).adapter = mAdapter
    }

    private fun initRechgRecyclerView() {
        // Same single-row sideways layout as the service grid.
        val layoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(requireContext(), 1, GridLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rechageGrid).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rechageGrid).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rechageGrid).addItemDecoration(SimpleItemDecorator(40))

        mRechgAdapter = RechargeGridAdapter(rechargeList!!, this)
        requireView().findViewById<RecyclerView>(R.id.rechageGrid).adapter = mRechgAdapter
    }
    /**
     * Called from each successful dashboard reply, so every reply installs a new WalletAdapter
     * over the rebuilt walletList. No item decoration is added here, so repeated calls do not
     * stack one.
     */
    private fun initWalletRecyclerView() {
        val layoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(requireContext(), 1, GridLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.walletGrid).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.walletGrid).itemAnimator = DefaultItemAnimator()
        mWalletAdapter = WalletAdapter(walletList, this)
        requireView().findViewById<RecyclerView>(R.id.walletGrid).adapter = mWalletAdapter
    }

    /**
     * Opens the tile's url when it is set; a null url does nothing.
     */
    override fun onItemClick(obj: Essential) {
        obj.url?.let { openWebActivity(it) }
    }

    override fun itemClick(pos: Int) {
        // pos indexes the current news list; a null list or an article without a url does nothing.
        newsList?.get(pos)?.url?.let { openWebActivity(it) }
    }

    private fun openWebActivity(url: String) {
        // The literal text "null" is the coming-soon marker set in populateEssential; any other
        // text goes to WebActivity under the extra key "flag".
        if (url != "null") {
            var intent = Intent(requireActivity(), WebActivity::class.java)
            intent.putExtra("flag", url)
            startActivity(intent)
        } else {
            dialogcomingsoon()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun getDashboard() {
        requireView().findViewById<ProgressBar>(R.id.dataProgress).visibility = View.VISIBLE
        val apiservice = RetrofitClient.getInstance()!!
        // The stored user id is sent in a GenericRequest whose second field is left empty.
        var userId =
            MySharedPreferences.getInstance(requireContext()).getString(MySharedPreferences.Key.USER_ID)

        val call = apiservice.getDashboard(
            GenericRequest(userId, "")
        )
        call.enqueue(object : Callback<DashboardResponse?> {
            override fun onResponse(
                call: Call<DashboardResponse?>,
                response: Response<DashboardResponse?>
            ) {
                // onResponse and onFailure both hide the spinner shown at the start of the
                // request, unless the screen is already gone.
                if (view == null) return
                // The spinner is looked up again on each access; it is hidden only if the layout
                // has one.
                if (requireView().findViewById<ProgressBar>(R.id.dataProgress) != null) {
                    requireView().findViewById<ProgressBar>(R.id.dataProgress).visibility = View.GONE
                }
                if (response.isSuccessful) {
                    // A null status compares unequal, so anything but exactly "success" leaves the
                    // wallets and stored values unchanged.
                    if (response.body()?.status.equals("success")) {
                        val dashboard = response.body()?.data
                        // Tiles are rebuilt from scratch on each successful response. Their order
                        // is RENLAZA, WINNING, UTILITY, SHOPPING, ESSENTIALS, then GAME, and a
                        // wallet appears only when its balance is non-null.
                        walletList?.clear()
                        historyWalletList.clear()

                        // Each wallet adds a tile and a text line under the same non-null test, so
                        // index i of walletList and historyWalletList describe the same wallet.
                        // For example, with only the utility and game balances set, both lists
                        // have two entries in that order.
                        if (dashboard?.walletBalance != null) {
                            walletList?.add(
                                WalletItem(R.drawable.app_large_logo, "RENLAZA\nWallet")
                            )
                        }
                        // The text has three lines: the wallet name, the currency string followed
                        // by the rounded balance, then "wallet".
                        dashboard?.walletBalance?.let { historyWalletList?.add("RENLAZA\n" +  getString(R.string.Rs) + CommonUtils.roundOff(it) + "\nwallet" ) }
                        if (dashboard?.winningWallet != null) {
                            walletList?.add(
                                WalletItem(R.drawable.winning_wallet, "WINNING Wallet")
                            )
                        }
                        dashboard?.winningWallet?.let { historyWalletList?.add("WINNING\n" + getString(R.string.Rs) + CommonUtils.roundOff(it) + "\nwallet" ) }
                        if (dashboard?.utilityWallet != null) {
                            walletList?.add(
                                WalletItem(R.drawable.utility, "UTILITY Wallet")
                            )
                        }
                        dashboard?.utilityWallet?.let { historyWalletList?.add("UTILITY\n" + getString(R.string.Rs) + CommonUtils.roundOff(it) + "\nwallet") }
                        if (dashboard?.shoopingWallet != null) {
                            walletList?.add(
                                WalletItem(R.drawable.shopping_wallet, "SHOPPING Wallet")
                            )
                        }
                        dashboard?.shoopingWallet?.let { historyWalletList?.add("SHOPPING\n" + getString(R.string.Rs) + CommonUtils.roundOff(it) + "\nwallet") }
                        if (dashboard?.essentialWallet != null) {
                            walletList?.add(
                                WalletItem(R.drawable.essential_wallet, "ESSENTIALS Wallet")
                            )
                        }
                        dashboard?.essentialWallet?.let { historyWalletList?.add("ESSENTIALS\n" + getString(R.string.Rs) + CommonUtils.roundOff(it) + "\nwallet") }
                        if (dashboard?.gameWallet != null) {
                            walletList?.add(
                                WalletItem(R.drawable.games, "GAME Wallet")
                            )
                        }
                        dashboard?.gameWallet?.let { historyWalletList?.add("GAME\n" +getString(R.string.Rs) + CommonUtils.roundOff(it) + "\nwallet") }

                        // The whole list is stored after all six wallets are checked, replacing
                        // what the previous reply stored.
                        MySharedPreferences.getInstance(requireContext()).setArrayList(historyWalletList)
                        initWalletRecyclerView()
                        // The pattern 00.00 pads to at least two integer digits and exactly two
                        // fraction digits, so a balance of 5.5 is stored as "05.50".
                        val formatter = DecimalFormat("00.00")

                        // Without a main wallet balance the stored one stays as it was.
                        MySharedPreferences.getInstance(requireContext()).put(
                            MySharedPreferences.Key.WALLET_BALANCE,
                            formatter.format(dashboard?.walletBalance?.let { BigDecimal(it) } ?: return)
                        )

                    }
                }
            }

            override fun onFailure(call: Call<DashboardResponse?>, t: Throwable) {
                if (view == null) return
                if (requireView().findViewById<ProgressBar>(R.id.dataProgress) != null) {
                    requireView().findViewById<ProgressBar>(R.id.dataProgress).visibility = View.GONE
                }
                // Only a failed request hides the wallet section; a reply with a non-success
                // status leaves it as it was.
                requireView().findViewById<LinearLayout>(R.id.walletLayout).visibility = View.GONE
            }

        })

    }

    //for new Activity
    override fun itemClick(pos: String) {
        // Only "0" opens BlankActivity, passing 0 under "fragment"; every other value shows the
        // coming-soon dialog.
        if (pos == "0") {
            startActivity(Intent(activity, BlankActivity::class.java).putExtra("fragment",0))
        }else{
            dialogcomingsoon()
        }
    }
    override fun onItemClick(pos: Int) {
        // Positions 0 and 1 both open Recharge_pay_Activity with the position under "i"; any other
        // position shows the dialog.
        when(pos){
            0 -> {val intent = Intent(requireActivity(), Recharge_pay_Activity::class.java)
                intent.putExtra("i",pos)
                startActivity(intent) }
            1 -> {val intent = Intent(requireActivity(), Recharge_pay_Activity::class.java)
                intent.putExtra("i",pos)
                startActivity(intent) }
            else -> dialogcomingsoon()
        }
    }

    fun dialogcomingsoon() {
        // The dialog has a message and no buttons, so it closes only by being cancelled.
        val builder = AlertDialog.Builder(context)
        builder.setMessage("Coming soon !!")
        builder.create().show()
    }}
