package com.renlaza.model.dashboard

/**
 * One entry of the dashboard's "listing"; the app reads none of its values.
 */
class ListingItem
