/*
 * Holds an IP lookup record: network, place, coordinates, timezone and currency fields, all
 * nullable and unset until parsed. getCountryCode is the only getter. equals, hashCode and
 * toString each cover all 28 fields, so two records match only when every field matches.
 */
package com.rensania.network.gson

class IpInfo {

    /**
     * No field has a key annotation, so under Gson's default naming each field binds to the JSON
     * key spelled exactly like it, snake_case included. Renaming a field stops it from being
     * filled.
     */
    private var asn: String? = null

    private var city: String? = null

    private var continent: String? = null

    private var continent_code: String? = null

    private var country: String? = null

    private var country_capital: String? = null

    private var country_code: String? = null

    private var country_flag: String? = null

    private var country_neighbours: String? = null

    private var country_phone: String? = null

    private var currency: String? = null

    private var currency_code: String? = null

    private var currency_plural: String? = null

    private var currency_rates: Double? = null

    private var currency_symbol: String? = null

    private var ip: String? = null

    private var isp: String? = null

    private var latitude: Double? = null

    private var longitude: Double? = null

    private var org: String? = null

    private var region: String? = null

    private var success: Boolean? = null

    private var timezone: String? = null

    private var timezone_name: String? = null

    private var timezone_dstOffset: Int? = null

    private var timezone_gmtOffset: Int? = null

    private var timezone_gmt: String? = null

    private var type: String? = null

    /**
     * Returns null when the parsed response had no country_code key or was never parsed.
     */
    fun getCountryCode(): String? {
        return country_code
    }

    /**
     * Checks identity first, then type, then compares fields one by one, returning false at the
     * first difference. Two nulls count as equal; a null against a value does not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IpInfo) return false

        if (ip != other.ip) return false
        if (success != other.success) return false
        if (type != other.type) return false
        if (continent != other.continent) return false
        if (continent_code != other.continent_code) return false
        if (country != other.country) return false
        if (country_code != other.country_code) return false
        if (country_flag != other.country_flag) return false
        if (country_capital != other.country_capital) return false
        if (country_phone != other.country_phone) return false
        if (country_neighbours != other.country_neighbours) return false
        if (region != other.region) return false
        if (city != other.city) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (asn != other.asn) return false
        if (org != other.org) return false
        if (isp != other.isp) return false
        if (timezone != other.timezone) return false
        if (timezone_name != other.timezone_name) return false
        if (timezone_dstOffset != other.timezone_dstOffset) return false
        if (timezone_gmtOffset != other.timezone_gmtOffset) return false
        if (timezone_gmt != other.timezone_gmt) return false
        if (currency != other.currency) return false
        if (currency_code != other.currency_code) return false
        if (currency_symbol != other.currency_symbol) return false
        if (currency_rates != other.currency_rates) return false
        if (currency_plural != other.currency_plural) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same 28 fields as equals, so equal records always hash equally. Each step
        // computes 31 * result plus the field's hash, or 0 for null, and Int overflow simply
        // wraps. Example: ip null gives 0; success true adds Boolean's hash 1231, giving 1231;
        // type null then gives 31 * 1231 = 38161.
        var result = ip?.hashCode() ?: 0
        result = 31 * result + (success?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (continent?.hashCode() ?: 0)
        result = 31 * result + (continent_code?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (country_code?.hashCode() ?: 0)
        result = 31 * result + (country_flag?.hashCode() ?: 0)
        result = 31 * result + (country_capital?.hashCode() ?: 0)
        result = 31 * result + (country_phone?.hashCode() ?: 0)
        result = 31 * result + (country_neighbours?.hashCode() ?: 0)
        result = 31 * result + (region?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (asn?.hashCode() ?: 0)
        result = 31 * result + (org?.hashCode() ?: 0)
        result = 31 * result + (isp?.hashCode() ?: 0)
        result = 31 * result + (timezone?.hashCode() ?: 0)
        result = 31 * result + (timezone_name?.hashCode() ?: 0)
        result = 31 * result + (timezone_dstOffset?.hashCode() ?: 0)
        result = 31 * result + (timezone_gmtOffset?.hashCode() ?: 0)
        result = 31 * result + (timezone_gmt?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (currency_code?.hashCode() ?: 0)
        result = 31 * result + (currency_symbol?.hashCode() ?: 0)
        result = 31 * result + (currency_rates?.hashCode() ?: 0)
        result = 31 * result + (currency_plural?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Lists fields in the order equals compares them, not the order they are declared.
        return "IpInfo(ip=$ip, success=$success, type=$type, continent=$continent, continent_code=$continent_code, country=$country, country_code=$country_code, country_flag=$country_flag, country_capital=$country_capital, country_phone=$country_phone, country_neighbours=$country_neighbours, region=$region, city=$city, latitude=$latitude, longitude=$longitude, asn=$asn, org=$org, isp=$isp, timezone=$timezone, timezone_name=$timezone_name, timezone_dstOffset=$timezone_dstOffset, timezone_gmtOffset=$timezone_gmtOffset, timezone_gmt=$timezone_gmt, currency=$currency, currency_code=$currency_code, currency_symbol=$currency_symbol, currency_rates=$currency_rates, currency_plural=$currency_plural)"
    }

}
