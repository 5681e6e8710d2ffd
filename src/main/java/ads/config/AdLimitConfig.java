/*
 * Immutable value holding fourteen integer limits: a show limit and a click limit for each of the
 * keys loading, connect, result, mainback, home, tip and all. It also provides field-by-field
 * equality, a matching hash and a readable string.
 */
package ads.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广告展示次数和点击次数限制
 */
public final class AdLimitConfig {

    /**
     * The seven show limits are declared first and the seven click limits after. The constructor
     * parameters, equals, hashCode and toString all follow this same order.
     */
    public final int loadingShow;
    public final int connectShow;
    public final int resultShow;
    public final int mainbackShow;
    public final int homeShow;
    public final int tipShow;
    public final int allShow;
    public final int loadingClick;
    public final int connectClick;
    public final int resultClick;
    public final int mainbackClick;
    public final int homeClick;
    public final int tipClick;
    public final int allClick;

    /**
     * All arguments are plain ints taken in field order with no range checks, so zero or negative
     * values are stored as given. Swapping two arguments still compiles but puts the limits in the
     * wrong fields.
     */
    public AdLimitConfig(int loadingShow, int connectShow, int resultShow, int mainbackShow, int homeShow, int tipShow, int allShow, int loadingClick, int connectClick, int resultClick, int mainbackClick, int homeClick, int tipClick, int allClick) {
        this.loadingShow = loadingShow;
        this.connectShow = connectShow;
        this.resultShow = resultShow;
        this.mainbackShow = mainbackShow;
        this.homeShow = homeShow;
        this.tipShow = tipShow;
        this.allShow = allShow;
        this.loadingClick = loadingClick;
        this.connectClick = connectClick;
        this.resultClick = resultClick;
        this.mainbackClick = mainbackClick;
        this.homeClick = homeClick;
        this.tipClick = tipClick;
        this.allClick = allClick;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference returns true at once. Otherwise only another AdLimitConfig with all
        // fourteen fields equal counts as equal, and null or any other type gives false.
        if (this != other) {
            if (other instanceof AdLimitConfig) {
                AdLimitConfig adLimitConfig = (AdLimitConfig) other;
                return this.loadingShow == adLimitConfig.loadingShow && this.connectShow == adLimitConfig.connectShow && this.resultShow == adLimitConfig.resultShow && this.mainbackShow == adLimitConfig.mainbackShow && this.homeShow == adLimitConfig.homeShow && this.tipShow == adLimitConfig.tipShow && this.allShow == adLimitConfig.allShow && this.loadingClick == adLimitConfig.loadingClick && this.connectClick == adLimitConfig.connectClick && this.resultClick == adLimitConfig.resultClick && this.mainbackClick == adLimitConfig.mainbackClick && this.homeClick == adLimitConfig.homeClick && this.tipClick == adLimitConfig.tipClick && this.allClick == adLimitConfig.allClick;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, so it uses exactly the fields
        // equals compares and equal objects hash alike. For example, tipClick=1, allClick=2 and
        // all others 0 gives 1*31+2 = 33. Larger values can overflow and wrap as ordinary int
        // arithmetic.
        return ((((((((((((this.loadingShow * 31 + this.connectShow) * 31 + this.resultShow) * 31 + this.mainbackShow) * 31 + this.homeShow) * 31 + this.tipShow) * 31 + this.allShow) * 31 + this.loadingClick) * 31 + this.connectClick) * 31 + this.resultClick) * 31 + this.mainbackClick) * 31 + this.homeClick) * 31 + this.tipClick) * 31 + this.allClick;
    }

    @Override
    @NotNull
    public String toString() {
        // Builds text such as "AdLimitConfig(loadingShow=3, connectShow=0, …, allClick=1)",
        // listing every field in declaration order.
        StringBuilder sb = new StringBuilder();
        sb.append("AdLimitConfig(loadingShow=");
        sb.append(this.loadingShow);
        sb.append(", connectShow=");
        sb.append(this.connectShow);
        sb.append(", resultShow=");
        sb.append(this.resultShow);
        sb.append(", mainbackShow=");
        sb.append(this.mainbackShow);
        sb.append(", homeShow=");
        sb.append(this.homeShow);
        sb.append(", tipShow=");
        sb.append(this.tipShow);
        sb.append(", allShow=");
        sb.append(this.allShow);
        sb.append(", loadingClick=");
        sb.append(this.loadingClick);
        sb.append(", connectClick=");
        sb.append(this.connectClick);
        sb.append(", resultClick=");
        sb.append(this.resultClick);
        sb.append(", mainbackClick=");
        sb.append(this.mainbackClick);
        sb.append(", homeClick=");
        sb.append(this.homeClick);
        sb.append(", tipClick=");
        sb.append(this.tipClick);
        sb.append(", allClick=");
        sb.append(this.allClick);
        sb.append(")");
        return sb.toString();
    }
}
