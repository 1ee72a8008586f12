/*
 * Turns a PriceRate into lists of MarketPrice rows for display. Each row pairs a drawable, a name,
 * a label, an amount run through getFormattedAmount and, for stocks, a currency tag. The position
 * of each row in a list is fixed by the order it is added.
 */
package com.fenredor.twodgoldprice.utils.extensions

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.data.model.MarketPrice
import com.fenredor.twodgoldprice.data.model.PriceRate

/**
 * Returns two rows that share the gold icon and the name "Gold": first gold_stone labelled "16
 * Pae", then gold_pal labelled "15 Pae".
 */
fun PriceRate.getGoldPrices(): List<MarketPrice> {
    val goldPrices = arrayListOf<MarketPrice>()

    goldPrices.add(
        MarketPrice(
            R.drawable.ic_gold_bark,
            "Gold",
            "16 Pae", gold_stone.getFormattedAmount()
        )
    )

    goldPrices.add(
        MarketPrice(
            R.drawable.ic_gold_bark,
            "Gold",
            "15 Pae", gold_pal.getFormattedAmount()
        )
    )

    return goldPrices
}

/**
 * Returns six rows in a fixed order, from Apple to Nasdaq, each with an empty label and "USD" as
 * the currency.
 */
fun PriceRate.getUSStockMarkets(): List<MarketPrice> {
    return listOf(
        MarketPrice(R.drawable.us_stock_apple, "Apple", "", apple.getFormattedAmount(), "USD"),
        MarketPrice(R.drawable.us_stock_tesla, "Tesla", "", tesla.getFormattedAmount(), "USD"),
        MarketPrice(R.drawable.us_stock_meta, "Meta", "", meta.getFormattedAmount(), "USD"),
        MarketPrice(R.drawable.us_stock_dow, "Dow Jones", "", dow_jones.getFormattedAmount(), "USD"),
        MarketPrice(R.drawable.us_stock_s_p_500, "S&P 500", "", sp_500.getFormattedAmount(), "USD"),
        MarketPrice(R.drawable.us_stock_nas, "Nasdaq", "", nasdaq.getFormattedAmount(), "USD")
    )
}
