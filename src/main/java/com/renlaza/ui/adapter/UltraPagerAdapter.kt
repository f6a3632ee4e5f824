/*
 * instantiateItem inflates one page for the article at that position, adds it to the pager itself,
 * and returns the page view as the page key. isViewFromObject compares by identity, and
 * destroyItem removes that same view. A missing image address leaves the image view as the layout
 * defines it.
 */
package com.renlaza.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.renlaza.R
import com.renlaza.model.news.ArticlesItem
import com.renlaza.utils.ItemListener
import com.squareup.picasso.Picasso

/**
 * One news page per article: its image and title. A tap is passed, with the article's position,
 * to the fragment showing the pager when that fragment is an ItemListener.
 */
class UltraPagerAdapter(
    isMultiScr: Boolean,
    private val newsList: ArrayList<ArticlesItem>?,
    private val context: Context
) : PagerAdapter() {

    /**
     * A null list gives zero pages, so the !! in instantiateItem is reached only when a list is
     * present.
     */
    override fun getCount(): Int = newsList?.size ?: 0

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because a PagerAdapter must add the page itself, which happens
        // below.
        val page = LayoutInflater.from(context).inflate(R.layout.item_news_page, container, false)
        val article = newsList!![position]
        page.findViewById<TextView>(R.id.newsTitle).text = article.title
        if (!article.urlToImage.isNullOrEmpty()) {
            Picasso.get().load(article.urlToImage).into(page.findViewById<ImageView>(R.id.newsImage))
        }
        page.setOnClickListener {
            (FragmentManager.findFragment<Fragment>(it) as? ItemListener)?.itemClick(position)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
