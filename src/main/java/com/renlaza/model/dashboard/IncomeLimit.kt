package com.renlaza.model.dashboard

/**
 * The dashboard's "income_limit" object; the app reads none of its values.
 */
class IncomeLimit
