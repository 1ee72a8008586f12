/*
 * Holds one snapshot of currency, gold, fuel, stock and crypto values as nullable Doubles, with
 * one updated-at string for each of those five groups.
 */
package com.fenredor.twodgoldprice.data.model

/**
 * Every field may be null, so readers must check each value before use.
 */
data class PriceRate(
    val usd: Double?,
    val eur: Double?,
    val sgd: Double?,
    val thb: Double?,
    val jpy: Double?,
    val myr: Double?,
    val cny: Double?,
    val gold_world: Double?,
    val gold_stone: Double?,
    val gold_pal: Double?,
    val octane_92: Double?,
    val octane_95: Double?,
    val diesel: Double?,
    val premium_diesel: Double?,
    val dow_jones: Double?,
    val sp_500: Double?,
    val nasdaq: Double?,
    val apple: Double?,
    val tesla: Double?,
    val meta: Double?,
    val bitcoin: Double?,
    val ethereum: Double?,
    val currency_updated_at: String?,
    val gold_updated_at: String?,
    val fuel_updated_at: String?,
    val stock_updated_at: String?,
    val crypto_updated_at: String?
)
