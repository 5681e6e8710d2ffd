/*
 * Runs the side menu screen: onCreate gives each menu row a title and a left icon and sends every
 * click to onClick. The protocol screen is opened for a result and passes result code 6 back to
 * this activity's caller, while feedback, rating, terms and policy only launch their targets. The
 * update row checks for a network, shows an inflated network tip when there is none, and otherwise
 * covers the root layout with a LoadingOverlay while ServerApiManager checks for upgrades through
 * UpgradeCheckCallback. showAlertDialog and showUpgradeTip display results, and viewStack holds
 * overlays that a back press hides before the activity may close.
 */
package com.tools.proxy.free.slide

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout

import app.shell.market.MarketLauncher
import app.vpn.client.core.common.widget.LoadingOverlay
import app.shell.dialog.MessageDialog
import app.vpn.network.ServerApiManager
import app.ui.connect.button.ViewStack
import app.ui.callback2.EmptyDialogCallback
import app.ui.callback2.MenuClickListener
import app.ui.callback2.MenuUpgradeClickListener
import app.ui.callback2.UpgradeCheckCallback

import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.DarkmagicApplication
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import com.tools.proxy.free.connect.api.entity.UpgradeInfo

class MenuActivity : DarkmagicAppCompatActivity(), View.OnClickListener {

    /**
     * Set by showUpgradeTip when info.update equals "force"; a forced tip gets no close button and
     * is not pushed onto viewStack.
     */
    private var upgradeForced = false
    /**
     * Inflated from its ViewStub on first use and reused afterwards, because a ViewStub is removed
     * from the layout once inflated and cannot be found again.
     */
    private var upgradeView: View? = null
    /**
     * Same lazy pattern as upgradeView; btn_i_know gets its click listener only when this is
     * inflated.
     */
    private var networkTipView: View? = null

    /**
     * In the shown code it is read and written only through the companion accessors.
     */
    internal var pendingCode = 0

    /**
     * Stops repeated taps on the update row from starting parallel checks; the shown code sets it
     * back to true only when there is no network.
     */
    internal var clickEnabled = true
    /**
     * Created when the activity is constructed, so it is bound to that thread's looper.
     */
    internal var handler = Handler()
    /**
     * Overlays pushed here are hidden one at a time by onBackPressed, starting with the newest.
     */
    internal val viewStack: ViewStack = ViewStack()

    companion object {
        @JvmStatic
        fun getPendingCode(activity: MenuActivity) = activity.pendingCode

        @JvmStatic
        fun setPendingCode(activity: MenuActivity, code: Int) {
            activity.pendingCode = code
        }

        @JvmStatic
        fun getHandler(activity: MenuActivity) = activity.handler

        @JvmStatic
        fun getViewStack(activity: MenuActivity) = activity.viewStack
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        bindMenuItem(R.id.item_protocol)
        bindMenuItem(R.id.item_feedback)
        bindMenuItem(R.id.item_rate)
        bindMenuItem(R.id.item_update)
        bindMenuItem(R.id.item_terms)
        bindMenuItem(R.id.item_policy)
        findViewById<TextView>(R.id.tv_version).setOnClickListener(MenuClickListener(this))
    }

    /**
     * Each branch sets the localized title and the icon; setBounds is required because
     * setCompoundDrawables uses the drawable's existing bounds, and without it the icon would have
     * zero size and stay invisible.
     */
    private fun bindMenuItem(@IdRes layout: Int) {
        val menuView = findViewById<View>(layout)
        val tvTitle = menuView.findViewById<TextView>(R.id.tv_item)

        menuView?.setOnClickListener(this)

        when (layout) {
            R.id.item_protocol -> {
                tvTitle.text = getString(R.string.protocol)
                val icon = resources.getDrawable(R.drawable.ic_slide_protocol, null)
                icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                tvTitle.setCompoundDrawables(icon, null, null, null)
            }

            R.id.item_feedback -> {
                tvTitle.text = getString(R.string.feedback_title)
                val icon = resources.getDrawable(R.drawable.ic_feedback, null)
                icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                tvTitle.setCompoundDrawables(icon, null, null, null)
            }

            R.id.item_rate -> {
                tvTitle.text = getString(R.string.rate_us)
                val icon = resources.getDrawable(R.drawable.ic_rate_us, null)
                icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                tvTitle.setCompoundDrawables(icon, null, null, null)
            }

            R.id.item_update -> {
                tvTitle.text = getString(R.string.check_update)
                val icon = resources.getDrawable(R.drawable.ic_update, null)
                icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                tvTitle.setCompoundDrawables(icon, null, null, null)
            }

            R.id.item_policy -> {
                tvTitle.text = getString(R.string.policy)
                val icon = resources.getDrawable(R.drawable.ic_policy, null)
                icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                tvTitle.setCompoundDrawables(icon, null, null, null)
            }

            R.id.item_terms -> {
                tvTitle.text = getString(R.string.terms)
                val icon = resources.getDrawable(R.drawable.ic_terms, null)
                icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                tvTitle.setCompoundDrawables(icon, null, null, null)
            }
        }
    }

    /**
     * The exit animation is applied after every finish, whether from the back button, the back
     * image or the forwarded protocol result.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.main_in_right, R.anim.slide_menu_out_left)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 3 matches the protocol launch in onClick; when the protocol screen returns
        // result code 6, the same code and data are passed to this activity's caller and the menu
        // closes with them.
        if (requestCode == 3 && resultCode == 6) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_back -> {
                finish()
            }

            R.id.item_protocol -> {
                val i = Intent(this, ProtocolActivity::class.java)
                startActivityForResult(i, 3)
            }

            R.id.item_feedback -> {
                val i = Intent(this, FeedbackActivity::class.java)
                startActivity(i)
            }

            R.id.item_rate -> {
                MarketLauncher.openMarket(packageName)
            }

            R.id.item_update -> {
                // The guard is cleared before any work, so a second tap during a running check
                // returns at once.
                if (!clickEnabled) return
                clickEnabled = false

                val connManager =
                    DarkmagicApplication.getAppContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE
                    ) as ConnectivityManager
                // activeNetworkInfo is null when no network exists, and the elvis operator turns
                // that into "not available".
                val info = connManager.activeNetworkInfo
                val availableNetwork = info?.isConnectedOrConnecting ?: false
                val noNetwork = availableNetwork.not()

                // The stub is inflated only on the first update tap; later taps reuse the tip and
                // just switch its visibility.
                if (networkTipView == null) {
                    val stub = findViewById<ViewStub>(R.id.layout_network)
                    stub.inflate()
                    networkTipView = findViewById(R.id.layout_network_tip)
                    findViewById<TextView>(R.id.tv_failed).text = getString(R.string.connection_failed)
                    findViewById<TextView>(R.id.tv_limit).text = getString(R.string.no_network)
                    findViewById<TextView>(R.id.btn_i_know).setOnClickListener(this)
                }

                if (noNetwork) {
                    networkTipView?.visibility = View.VISIBLE
                } else {
                    networkTipView?.visibility = View.GONE
                }

                // Without a network the row is enabled again at once and no request is sent.
                if (noNetwork) {
                    clickEnabled = true
                    return
                }

                // The overlay covers root_view and is handed to the callback together with this
                // activity.
                val layoutRootView = findViewById<ConstraintLayout>(R.id.root_view)
                val loading = LoadingOverlay(layoutRootView)
                loading.attach(this)
                ServerApiManager.instance.checkUpgrade(UpgradeCheckCallback(this, loading))
            }

            R.id.item_terms -> {
                TermsActivity.startTerms(this)
            }

            R.id.item_policy -> {
                TermsActivity.startPrivacy(this)
            }

            // Only reachable after the network tip was inflated, since that is when this button
            // gets its listener.
            R.id.btn_i_know -> networkTipView?.visibility = View.GONE
        }
    }

    /**
     * When hideTopView returns true, the press is used up by closing an overlay and the activity
     * stays open.
     */
    override fun onBackPressed() {
        if (viewStack.hideTopView()) return
        super.onBackPressed()
    }

    /**
     * Returns at once if the activity is going away, since a dialog cannot be shown on a finishing
     * window. An empty title becomes "" shown in error_tip_title color, and any other title uses
     * account_text. The dialog has no icon and no close button, shows only the confirm button,
     * closes on an outside touch, and passes button events to EmptyDialogCallback.
     */
    internal fun showAlertDialog(title: String, message: String, btnText: String) {
        if (isFinishing || isDestroyed) return

        val titleText: String
        val titleColorValue: Int
        if (TextUtils.isEmpty(title)) {
            titleText = ""
            titleColorValue = R.color.error_tip_title
        } else {
            titleText = title
            titleColorValue = R.color.account_text
        }

        val messageDialog = MessageDialog(this, R.style.MyDialog)
          messageDialog.setTitle(titleText, titleColorValue)
          messageDialog.setIconRes(0)
          messageDialog.setMessage(message, 1)
          messageDialog.setShowConfirm(true)
          messageDialog.setShowCancel(false)
          messageDialog.setConfirmButton(btnText, R.color.app_theme)
          messageDialog.setCancelButton(null, R.color.account_text)
          messageDialog.setShowClose(false)

          messageDialog.setListener(EmptyDialogCallback())
          messageDialog.setCanceledOnTouchOutside(true)
          messageDialog.show()
    }

    /**
     * info.contents must hold at least one entry, because only index 0 is shown and an empty list
     * makes the index throw.
     */
    internal fun showUpgradeTip(info: UpgradeInfo) {
        if (upgradeView == null) {
            val stub = findViewById<ViewStub>(R.id.stub_upgrade)
            upgradeView = stub.inflate()
        }

        // Only the exact string "force" makes the tip mandatory; any other value, null included,
        // leaves it closable.
        upgradeForced = (info.update == "force")
        val upgradeListener = MenuUpgradeClickListener(this)
        val noticeContent = info.contents[0]

        findViewById<TextView>(R.id.upgrade_tip).text = noticeContent.title
        findViewById<TextView>(R.id.upgrade_content).text = noticeContent.content
        findViewById<Button>(R.id.btn_upgrade).setOnClickListener(upgradeListener)
        upgradeView!!.visibility = View.VISIBLE

        // A forced tip hides its close button and is not pushed onto viewStack, so back presses
        // cannot hide it. An optional tip can be closed through the listener or with the back
        // button.
        if (upgradeForced) {
            findViewById<ImageView>(R.id.upgrade_close).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.upgrade_close).setOnClickListener(upgradeListener)
            viewStack.views.push(upgradeView)
        }
    }

}
