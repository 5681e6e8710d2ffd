/*
 * Collects a feedback request (a request type picked from a drop-down list, message text, email
 * and an optional picture), checks it, writes it as content.json into the feedback directory, zips
 * that directory, and then starts both a form post through FeedbackApi and a log upload through
 * ForegroundService, each with its own callback. A picked image is downsampled, re-encoded as JPEG
 * under a size cap, rotated by its EXIF orientation, shown, and saved as feedback.png in the same
 * feedback directory, so it goes out with the zip and the form files. A draft of the inputs is
 * kept as a JSON string in FeedbackConfig and restored in onCreate; saveFeedbackState writes it or
 * clears it. The companion's static functions let code outside the class read private state and
 * call showStatus, showRatePrompt or completeFeedback. A main-looper handler runs a poll runnable
 * 5 s after creation; submitting and onDestroy clear everything pending on it.
 */
package com.tools.proxy.free.slide

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.files.FileCleaner
import com.common.utils.ZipUtils
import androidx.core.content.ContextCompat
import app.account.AccountConfig
import app.config.AppConfig
import app.shell.market.MarketLauncher
import com.tools.proxy.free.core.service.ForegroundService
import app.config3.FeedbackConfig
import app.ui.callback2.FeedbackActivityCallback
import app.ui.callback2.FeedbackPollRunnable
import app.ui.callback2.FeedbackRequestClickListener
import app.ui.callback2.FeedbackResultCallback
import app.ui.callback2.FeedbackSubmitCallback
import com.tools.proxy.free.net.api.FeedbackApi
import app.vpn.network.ServerApiManager
import app.config2.ProfileConfig

import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.DarkmagicApplication
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import com.tools.proxy.free.base.APP
import com.tools.proxy.free.base.view.RtlEditView
import com.tools.proxy.free.base.view.RtlTextView

import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

class FeedbackActivity : DarkmagicAppCompatActivity(), View.OnClickListener {


    /**
     * Request code for the ACTION_PICK launch; onActivityResult handles a result only when this
     * code comes back.
     */
    private val pickImageRequestCode = 100
    /**
     * These three codes pick the branch in showStatus; statusConnectionFailed is also readable
     * from outside through the companion.
     */
    private val statusSuccess = 1
    private val statusNoNetwork = 2
    private val statusConnectionFailed = 3

    /**
     * Assigned in onCreate; reading it through the companion before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressBar: ContentLoadingProgressBar
    lateinit var layoutLoading: RelativeLayout
    lateinit var adapter: RequestTypeAdapter
    /**
     * Set when a picked image is saved or a draft image is restored, and set to null by the delete
     * button or a failed save; saveFeedbackState and ContactSpan read its path.
     */
    private var photoFile: File? = null
    /**
     * Looked up the first time showStatus runs, at which point the button listener is also
     * attached.
     */
    private var errorTipLayout: View? = null
    /**
     * Stays null until showRatePrompt inflates the stub for the first time.
     */
    private var ratePromptLayout: View? = null
    /**
     * Blocks repeated submits; it is set true on submit and is changed back only through the
     * companion's setSubmitting.
     */
    private var submitting = false
    /**
     * Set by the no-network status so that dismissing the tip keeps the activity open instead of
     * finishing it.
     */
    private var noNetworkError = false
    /**
     * Every callback posted here is removed when submit starts and in onDestroy.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Set at the end of onCreate from the errorInfo intent extra; if still null at submit it is
     * filled from MarketLauncher.getErrorInfo. It is sent as extra_info.
     */
    private var errorInfo: String? = null
    /**
     * Reset to false right before each submission; other code gets the same instance through
     * getUploadingFlag.
     */
    private val uploading = AtomicBoolean(false)

    /**
     * Each member takes the activity and only reads one of its private members or forwards the
     * call to it.
     */
    companion object {
        @JvmStatic
        fun rotateArrow(activity: FeedbackActivity, rotate: Boolean) {
            activity.animateArrow(rotate)
        }

        @JvmStatic
        fun getErrorInfo(activity: FeedbackActivity) = activity.errorInfo

        @JvmStatic
        fun getHandler(activity: FeedbackActivity) = activity.handler

        @JvmStatic
        fun getLayoutLoading(activity: FeedbackActivity) = activity.layoutLoading

        @JvmStatic
        fun getProgressBar(activity: FeedbackActivity) = activity.progressBar

        @JvmStatic
        fun getUserAgent(activity: FeedbackActivity) = activity.userAgent()

        @JvmStatic
        fun getPhotoFile(activity: FeedbackActivity) = activity.photoFile

        @JvmStatic
        fun getUploadingFlag(activity: FeedbackActivity) = activity.uploading

        @JvmStatic
        fun getStatusConnectionFailed(activity: FeedbackActivity) = activity.statusConnectionFailed

        @JvmStatic
        fun showStatus(activity: FeedbackActivity, status: Int, errorMessage: String?, email: String?) {
            activity.showStatus(status, errorMessage, email)
        }

        @JvmStatic
        fun setSubmitting(activity: FeedbackActivity, toWhat: Boolean) {
            activity.submitting = toWhat
        }

        @JvmStatic
        fun showRatePrompt(activity: FeedbackActivity) {
            // A ViewStub can be inflated only once, so the null check on ratePromptLayout makes
            // sure later calls reuse the view that is already inflated.
            if (activity.ratePromptLayout == null) {
                val stub = activity.findViewById<ViewStub>(R.id.stub_rate_prompt)
                stub.inflate()
                activity.ratePromptLayout = activity.findViewById(R.id.layout_rate_prompt)
            }
            activity.ratePromptLayout?.visibility = View.VISIBLE
            // img_close, tv_feedback and tv_ok are looked up on the whole activity, not inside the
            // prompt layout.
            val imgClose = activity.findViewById<ImageView>(R.id.img_close)

            val tvFeedback = activity.findViewById<TextView>(R.id.tv_feedback)
            val tvOk = activity.findViewById<TextView>(R.id.tv_ok)
            val tvContent = activity.ratePromptLayout!!.findViewById<TextView>(R.id.tv_content)
            tvContent.text = activity.getString(
                    R.string.feedback_rating, activity.getString(R.string.app_name))

            // The tv_feedback view acts as the cancel button here; both clicks go to onClick,
            // where tv_ok opens the store page and tv_feedback only hides the prompt.
            tvFeedback.setText(R.string.cancel)
            tvOk.setText(R.string.ok)
            imgClose.visibility = View.GONE

            tvFeedback.setOnClickListener(activity)
            tvOk.setOnClickListener(activity)
        }

        @JvmStatic
        fun completeFeedback(activity: FeedbackActivity) {
            // After the success status, pressing the tip's button finishes the activity unless
            // noNetworkError is still set; the stored draft is also cleared.
            activity.showStatus(activity.statusSuccess, null, null)
            activity.saveFeedbackState(true)
            ForegroundService.instance.clearDirs(
                    true, arrayOf(
                            ForegroundService.feedbackDir,
                            ForegroundService.archiveDir))
        }
    }

    /**
     * Always animates from a fixed start angle over 200 ms: 0 to 90 degrees when the list opens
     * and 90 to 0 when it closes.
     */
    fun animateArrow(needRotate: Boolean) {
        val animator = if (needRotate) {
            ObjectAnimator.ofFloat(findViewById<ImageView?>(R.id.img_arrow), "rotation", 0f, 90f)
        } else {
            ObjectAnimator.ofFloat(findViewById<ImageView?>(R.id.img_arrow), "rotation", 90f, 0f)
        }
        animator.duration = 200
        animator.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == pickImageRequestCode) {
            if (data != null) {
                val uri = data.data
                var bitmap: Bitmap? = null
                var inputStream = contentResolver.openInputStream(uri!!)
                val options = BitmapFactory.Options()
                // With inJustDecodeBounds set, this first decode fills only outWidth and outHeight
                // and returns no pixels.
                options.inJustDecodeBounds = true
                options.inDither = true
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                BitmapFactory.decodeStream(inputStream, null, options)
                inputStream!!.close()
                //原始大小
                val width = options.outWidth
                val hight = options.outHeight
                // BitmapFactory leaves -1 when it cannot read the bounds; bitmap then stays null
                // and nothing is shown or saved.
                if (width != -1 && hight != -1) {
                    var inSampleSize = 1
                    //宽高大于限制大小，需要压缩
                    if (width >= hight && width > 500) {
                        // Scales the longer side toward 500 px and truncates: 1600x1200 gives
                        // ratio 3.2 and inSampleSize 3. A square image scales by its width.
                        val ratio = width.toFloat() / 500
                        inSampleSize = ratio.toInt()
                    } else if (width < hight && hight > 500) {
                        val ratio = hight.toFloat() / 500
                        inSampleSize = ratio.toInt()
                    }
                    // For a longest side of 501 to 999 px the ratio truncates to 1, which means no
                    // downsampling; this check keeps the sample size at 1 or more.
                    if (inSampleSize <= 0) {
                        inSampleSize = 1
                    }
                    options.inSampleSize = inSampleSize
                    options.inJustDecodeBounds = false
                    // The stream is opened again because the bounds pass has already read the
                    // first one.
                    inputStream = contentResolver.openInputStream(uri)
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options)
                    inputStream!!.close()
                    var quality = 100
                    val outputStream = ByteArrayOutputStream()
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                    // Re-encodes until the JPEG is at most 100 KiB by integer division, so
                    // anything up to 103423 bytes passes. Quality drops after each compress, so
                    // the first retry still uses 100 and the next uses 90; quality 0 is the last try.
                    while (outputStream.toByteArray().size / 1024 > 100 && quality >= 0) {
                        outputStream.reset()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                        quality -= 10
                    }
                    // Decoding the JPEG bytes again means the preview and the saved PNG both carry
                    // the JPEG quality loss.
                    val byteArrayInputStream = ByteArrayInputStream(outputStream.toByteArray())
                    bitmap = BitmapFactory.decodeStream(byteArrayInputStream, null, null)
                }

                if (bitmap != null) {
                    var filePath: String? = null
                    // EXIF needs a filesystem path: a file URI or one with no scheme uses its
                    // path, a content URI asks MediaStore for the DATA column, and any other
                    // scheme leaves the path null.
                    when (uri.scheme) {
                        null, "file" -> filePath = uri.path
                        "content" -> {
                            val cs = contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                            if (cs != null) {
                                if (cs.moveToFirst() && cs.getColumnIndex(MediaStore.Images.Media.DATA) > -1) {
                                    filePath = cs.getString(cs.getColumnIndex(MediaStore.Images.Media.DATA))
                                }
                                cs.close()
                            }
                        }
                    }
                    // If the path is null, filePath!! throws; the catch handles it and degree
                    // stays 0.
                    var degree = 0
                    try {
                        val exifInterface = ExifInterface(filePath!!)
                        val dgreeName = ExifInterface.TAG_ORIENTATION
                        val orientation = exifInterface.getAttributeInt(dgreeName, ExifInterface.ORIENTATION_NORMAL)
                        //旋转90度
                        when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                        //旋转180度
                            ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                        //旋转270度
                            ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                            else -> degree = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    //需要旋转角度
                    if (degree != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(degree.toFloat())
                        // The original is kept so it can be restored if createBitmap runs out of
                        // memory; it is recycled only when a different instance came back.
                        val tmp: Bitmap = bitmap
                        try {
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                        } catch (e: OutOfMemoryError) {
                            bitmap = null
                        }
                        if (bitmap == null) {
                            bitmap = tmp
                        }
                        if (tmp != bitmap) {
                            tmp.recycle()
                        }
                    }

                    val imageView = findViewById<ImageView>(R.id.img_photo)
                    imageView.setImageBitmap(bitmap)
                    val imgDelete = findViewById<ImageView>(R.id.img_delete)
                    imgDelete.visibility = View.VISIBLE
                    // Each pick replaces feedback.png in feedbackDir; submit zips that directory
                    // and attaches each of its files.
                    val dir = File(ForegroundService.feedbackDir)
                    var currentFile: File?=null
                    try {
                        currentFile = File(dir, "feedback.png")
                        if (currentFile.exists()) {
                            currentFile.delete()
                        }
                        currentFile.createNewFile()
                        val bos = BufferedOutputStream(FileOutputStream(currentFile))
                        // PNG is lossless, so Bitmap.compress ignores the quality value of 30.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 30, bos)
                        bos.flush()
                        bos.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // After a failure photoFile becomes null, so the draft and the contact
                        // link carry no image path.
                        currentFile = null
                    }

                    photoFile = currentFile
                }
            }
        }

    }

    override fun onDestroy() {
        // Removes the pending poll runnable and any other posted work so none of it runs after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_bar_title).text = getString(R.string.feedback_title)
        findViewById<View>(R.id.view_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_photo).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_delete).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_delete).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<View>(R.id.layout_request).setOnClickListener(this)
        // Assigns the lateinit fields that the companion getters read.
        layoutLoading = findViewById(R.id.layout_loading)
        progressBar = findViewById(R.id.progress_bar)
        val recyclerview = findViewById<RecyclerView>(R.id.recyclerview_type)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = RequestTypeAdapter(this)
        // Picking a row writes that label into tv_request_type, hides the list and turns the arrow
        // back.
        adapter.setListener(object : FeedbackActivityCallback(this) {
            override fun onItemClick(view: View, position: Int) {
                val tvRequestType = findViewById<RtlTextView>(R.id.tv_request_type)
                tvRequestType.text = adapter.requestTypes!![position]

                findViewById<RelativeLayout>(R.id.layout_rv).visibility = View.GONE
                animateArrow(false)
            }
        })
        recyclerview.adapter = adapter

        // The account email is filled in first; a non-empty email in the saved draft below
        // replaces it.
        val emailStr = AccountConfig.getInstance().getEmail()
        if (!TextUtils.isEmpty(emailStr)) {
            findViewById<EditText>(R.id.edit_email).setText(emailStr)
        }

        // The draft is the JSON that saveFeedbackState stores, with keys type, content, dir, error
        // and email; text that does not parse is ignored.
        val sp = FeedbackConfig.getInstance()
        val imgPathJson = sp.prefs.getString("feedback_img_path", "")
        if (!TextUtils.isEmpty(imgPathJson)) {
            var json: JSONObject? = null
            try {
                json = JSONObject(imgPathJson)
            } catch (ignored: Exception) {
            }
            if (json != null) {
                val type = json.optString("type")
                val content = json.optString("content")
                val dir = json.optString("dir")
                // errorInfo is normally still null here, but the intent-extra read at the end of
                // onCreate replaces it anyway, with null when that extra is absent.
                if (TextUtils.isEmpty(errorInfo)) {
                    errorInfo = json.optString("error")
                }

                val email = json.optString("email")
                if (!TextUtils.isEmpty(email)) {
                    findViewById<EditText>(R.id.edit_email).setText(email)
                }

                // The image is restored only if the file still exists, 50 ms later, on a new
                // Handler rather than the field, so onDestroy's removal does not cancel it.
                if (!TextUtils.isEmpty(dir) && File(dir).exists()) {
                    // 恢复上次选择的图片
                    Handler().postDelayed({
                        photoFile = File(dir)
                        findViewById<ImageView>(R.id.img_photo).setImageBitmap(BitmapFactory.decodeFile(dir))
                        findViewById<ImageView>(R.id.img_delete).visibility = View.VISIBLE
                    }, 50)
                }
                if (!TextUtils.isEmpty(type)) {
                    findViewById<RtlTextView>(R.id.tv_request_type).text = type
                }
                if (!TextUtils.isEmpty(content)) {
                    findViewById<RtlEditView>(R.id.edit_content).setText(content)
                }
            }
        }

        errorInfo = intent.getStringExtra("errorInfo")
        // The first poll runs after 5000 ms on the shared handler, so a submit or onDestroy before
        // then cancels it.
        val runnable = FeedbackPollRunnable(this)
        handler.postDelayed(runnable, 5000)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.view_back -> {
                finish()
            }
            R.id.img_photo -> {
                // The picked image comes back in onActivityResult under pickImageRequestCode.
                val intent = Intent(Intent.ACTION_PICK)
                intent.setType("image/*")
                startActivityForResult(intent, pickImageRequestCode)

            }
            R.id.layout_request -> {
                // This local variable hides the field but refers to the same adapter; each toggle
                // rebinds every row.
                var adapter = findViewById<RecyclerView>(R.id.recyclerview_type).adapter
                adapter?.notifyDataSetChanged()

                if (findViewById<RelativeLayout>(R.id.layout_rv).visibility == View.VISIBLE) {
                    findViewById<RelativeLayout>(R.id.layout_rv).visibility = View.GONE
                    animateArrow(false)
                } else {
                    findViewById<RelativeLayout>(R.id.layout_rv).visibility = View.VISIBLE
                    animateArrow(true)
                }

            }
            // Hides the rate prompt and opens the store listing for this app's package name.
            R.id.tv_ok -> {
                ratePromptLayout?.visibility = View.GONE

                val market = MarketLauncher
                market.openMarket(packageName)
            }
            R.id.tv_feedback -> {
                ratePromptLayout?.visibility = View.GONE
            }
            R.id.tv_submit -> {
                // The checks run in order (network, request type, content length from 2 to 1000
                // characters, then email), and each failure returns before submitting is set.
                val connMgr = DarkmagicApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connMgr.getActiveNetworkInfo()
                if (networkInfo == null || !networkInfo.isConnectedOrConnecting) {
                    showStatus(statusNoNetwork, null, null)
                    return
                }
                // The label still equal to the feedback_request_type string means no type has been
                // picked yet.
                if (findViewById<RtlTextView>(R.id.tv_request_type).text == getString(R.string.feedback_request_type)) {
                    showToast(getString(R.string.feedback_tip_request))
                    return
                }
                val content = findViewById<RtlEditView>(R.id.edit_content).text.toString()
                if (content.length < 2) {
                    showToast(getString(R.string.feedback_tip_length2))
                    return
                } else if (content.length > 1000) {
                    showToast(getString(R.string.feedback_tip_length1000))
                    return
                }

                val email = findViewById<EditText>(R.id.edit_email).text.toString()
                if (TextUtils.isEmpty(email)) {
                    showToast(getString(R.string.feedback_tip_email))
                    return
                } else if (!email.contains("@") || email.length < 6) {
                    showToast(getString(R.string.feedback_tip_email_error))
                    return
                } else if (email.contains("@" + getString(R.string.home_email).split("@")[1])) {
                    showToast(getString(R.string.feedback_tip_email_invalid))
                    return
                }
                // Repeated taps are ignored while a submission is running.
                if (submitting) {
                    return
                }
                submitting = true
                progressBar.show()
                layoutLoading.visibility = View.VISIBLE
                // Cancels the pending poll runnable before the requests start.
                handler.removeCallbacksAndMessages(null)

                //封装初始化
                val formurlemcodedData = HashMap<String, File>()
                val formTextData = HashMap<String, String>()
                if (errorInfo == null) {
                    errorInfo = MarketLauncher.getErrorInfo(this, null)
                }

                // The same random txid goes into the JSON, the form fields and the log upload, so
                // all three share one id.
                val txid = UUID.randomUUID().toString()
                val extraInfo = errorInfo ?: ""
                val localtime = System.currentTimeMillis().toString() + ""
                val userType = AccountConfig.getInstance().userType
                // A label that matches no entry, such as the placeholder, maps to the last entry
                // of mapped_request.
                val typeService = adapter.getMappedValue(
                        findViewById<RtlTextView>(R.id.tv_request_type).text
                                    .toString())

                val jsonData = JSONObject()
                jsonData.put("email", email)
                jsonData.put("type", typeService)
                jsonData.put("content", content)
                // os and app_product both carry appProduct().
                jsonData.put("os", AppConfig.instance.appProduct())
                val profile = ProfileConfig.getInstance()
                jsonData.put("client_ip", profile.adminQueryIp)
                val api = ServerApiManager.instance
                jsonData.put("ip_country", api.userIpCode)
                jsonData.put("txid", txid)
                jsonData.put("localtime", localtime)
                val appConfig = AppConfig.instance
                jsonData.put("app_product", appConfig.appProduct())
                jsonData.put("user_type", userType)
                jsonData.put("extra_info", extraInfo)

                // JSONObject.toString() returns at least "{}", so this branch runs every time.
                val jsonString = jsonData.toString()
                if (jsonString.isNotEmpty()) {
                    var jsonOutStream: FileOutputStream? = null
                    try {
                        // content.json is written into feedbackDir, which is zipped and also
                        // attached file by file below.
                        val file = File(ForegroundService.feedbackDir, "content.json")
                        if (file.exists()) {
                            FileCleaner.delete(file) //文件覆盖删除
                        }
                        if (!file.exists()) {
                            file.createNewFile()
                        }
                        jsonOutStream = FileOutputStream(file)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (jsonOutStream != null) {
                        try {
                            // 默认UTF-8编码
                            jsonOutStream.write(jsonString.toByteArray())
                            jsonOutStream.flush()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            try {
                                jsonOutStream.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                        }
                    }
                }

                // The archive is archiveDir/z.zip; an old one is deleted before zipping, and
                // otherwise an empty file is created.
                var file: File? = null
                val path = ForegroundService.archiveDir
                val name = "z.zip"
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(name)) {
                    file = File(path, name)
                    if (file.exists()) {
                        FileCleaner.delete(file)
                    } else {
                        try {
                            file.createNewFile()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                try {
                    //两个参数，第一个参数是输入的文件，第二个参数是输出
                    ZipUtils.zip(ForegroundService.feedbackDir, file!!.absolutePath)

                    val fileDir = File(ForegroundService.feedbackDir)
                    val fileArray = fileDir.list()
                    if (fileArray != null) {
                        var i = 0
                        val size = fileArray.size
                        while (i < size) {
                            val filename = fileArray[i]
                            val groupFile = File(fileDir, filename)
                            formurlemcodedData.put("named$i", groupFile)
                            i++
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Cleared before either request starts; the callbacks can reach this same flag
                // through the companion.
                uploading.set(false)
                // The form repeats the JSON fields under its own keys, without client_ip,
                // ip_country or os.
                formTextData["feedback_email"] = email
                formTextData["feedback_type"] = typeService
                formTextData["feedback_content"] = content
                formTextData["txid"] = txid
                formTextData["localtime"] = localtime
                formTextData["app_product"] = AppConfig.instance.appProduct()
                formTextData["user_type"] = userType
                formTextData["extra_info"] = extraInfo

                // Both requests start one right after the other: the form post reports to
                // FeedbackSubmitCallback, and the zip upload reports to FeedbackResultCallback.
                FeedbackApi.instance.submit(formTextData, formurlemcodedData, FeedbackSubmitCallback(this))

                val account = ForegroundService.instance
                val uploadUrl = ForegroundService.uploadUrl()
                account.uploadLogs(uploadUrl, file!!.absolutePath, txid, FeedbackResultCallback(this))
            }
            R.id.img_delete -> {
                // Resets the preview to the placeholder icon and clears photoFile, so the draft
                // and the contact link stop carrying the path.
                val imgDelete = findViewById<ImageView>(R.id.img_delete)
                imgDelete.visibility = View.INVISIBLE
                val imgPhoto = findViewById<ImageView>(R.id.img_photo)
                imgPhoto.setImageResource(R.mipmap.feedback_photo_icon)
                photoFile = null
            }
            R.id.btn_i_know -> {
                // After a no-network tip the user stays on the form to try again; after any other
                // status the activity finishes.
                errorTipLayout!!.visibility = View.GONE
                if (noNetworkError) {
                    noNetworkError = false
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * 保存当前用户输入，提交成功时清空

     * @param success 是否已提交成功
     */
    fun saveFeedbackState(success: Boolean = false) {
        // Storing an empty string clears the draft, because onCreate skips an empty value.
        if (success) {
            FeedbackConfig.getInstance().setFeedbackImagePath("")
        } else {
            val json = JSONObject()

            // The label is stored as shown, the placeholder included, and onCreate puts it back as
            // is.
            json.put("type", findViewById<RtlTextView>(R.id.tv_request_type).text)
            json.put("content", findViewById<RtlEditView>(R.id.edit_content).text)
            // An empty dir means no image; onCreate restores an image only when dir is non-empty
            // and the file exists.
            json.put("dir", if (photoFile != null) photoFile!!.absolutePath else "")
            // Putting a null value removes the key from a JSONObject, so a null errorInfo leaves
            // out "error", and optString then reads it back as an empty string.
            json.put("error", errorInfo)
            json.put("email", findViewById<EditText>(R.id.edit_email).text.toString())

            FeedbackConfig.getInstance().setFeedbackImagePath(json.toString())
        }
    }

    /**
     * Reads the http.agent system property and returns an empty string when it is not set.
     */
    private fun userAgent() = System.getProperty("http.agent") ?: ""

    fun showToast(content: String?) {
        // A null message is shown as empty text, using the application context.
        val toast = Toast.makeText(APP.getAppContext(), content ?: "", Toast.LENGTH_LONG)
        toast.show()
    }

    fun showStatus(status: Int, errorMessage: String? = null, email: String? = null) {
        // The tip layout and its button listener are set up once; each call then makes tvLimit
        // visible again and resets the title colour, so nothing carries over from a previous
        // status.
        if (errorTipLayout == null) {
            errorTipLayout = this.findViewById(R.id.layout_error_tip)
            errorTipLayout!!.findViewById<TextView>(R.id.btn_i_know).setOnClickListener(this)
        }
        val tvFailed: TextView = errorTipLayout!!.findViewById<TextView>(R.id.tv_failed)
        val tvLimit: TextView = errorTipLayout!!.findViewById<TextView>(R.id.tv_limit)
        tvLimit.visibility = View.VISIBLE
        tvFailed.setTextColor(ContextCompat.getColor(this, R.color.error_tip_title))
        if (status == statusSuccess) {
            tvFailed.text = getString(R.string.send_success)
            tvFailed.setTextColor(ContextCompat.getColor(this, R.color.account_text))
            tvLimit.visibility = View.GONE
        } else if (status == statusConnectionFailed) {
            tvFailed.text = getString(R.string.connection_failed)
            // The message is formatted with home_email; if that address appears in it, that part
            // becomes a clickable ContactSpan.
            val failMessage = getString(R.string.connect_server_fail, getString(R.string.home_email))
            val link = getString(R.string.home_email)
            if (TextUtils.isEmpty(failMessage)) {
                tvLimit.text = failMessage
            } else {
                if (failMessage.contains(link)) {
                    val spannableString = SpannableString(failMessage);
                    val start = failMessage.indexOf(link);
                    val span = ContactSpan();
                    // errorMessage is stored as linkText and email (the device report) as extraInfo;
                    // onClick passes both, with the current photo path, to sendFeedbackEmail.
                    span.setLinkArgs(errorMessage, email);
                    spannableString.setSpan(span, start, start + link.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvLimit.movementMethod = LinkMovementMethod.getInstance();
                    tvLimit.text = spannableString
                } else {
                    tvLimit.text = failMessage
                }
            }
        } else if (status == statusNoNetwork) {
            // Any status value not handled here still shows the layout, with its text unchanged
            // from the previous call.
            noNetworkError = true
            tvFailed.text = getString(R.string.connection_failed)
            tvLimit.text = getString(R.string.no_network)
        }
        errorTipLayout!!.visibility = View.VISIBLE
    }

    /**
     * A clickable link over the email address in the connection-failed text, which opens an email
     * through MarketLauncher.
     */
    inner class ContactSpan : ClickableSpan() {
        internal var extraInfo: String? = null
        internal var linkText: String? = null

        fun setLinkArgs(logFile: String?, genlate: String?) {
            this.linkText = logFile
            this.extraInfo = genlate
        }

        override fun onClick(widget: View) {
            val market = MarketLauncher
            // The photo path is read when the link is clicked, so a pick or a delete made after
            // the tip appeared is included.
            market.sendFeedbackEmail(this@FeedbackActivity, linkText, getPhotoFile(this@FeedbackActivity)?.absolutePath, extraInfo)
        }

        /**
         * Draws the link in home_blue_text with no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(this@FeedbackActivity, R.color.home_blue_text)
            ds.isUnderlineText = false
        }
    }

    /**
     * 需要类文件要可见性
     */
    class RequestTypeAdapter(val context: Context) : RecyclerView.Adapter<RequestTypeHolder>() {
        /**
         * Set through setListener; each row gets a FeedbackRequestClickListener built from this
         * adapter and the row position.
         */
        @JvmField
        var listener: RequestTypeListener? = null
        /**
         * The labels shown in the list; mappedRequests holds the value sent for the same index, so
         * mapped_request needs an entry for every index of feedback_request_type.
         */
        val requestTypes: Array<String>?
        private val mappedRequests: Array<String>?

        fun setListener(listener: RequestTypeListener) {
            this.listener = listener
        }

        override fun getItemCount(): Int {
            return requestTypes!!.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RequestTypeHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_request_type, viewGroup, false)
            return RequestTypeHolder(itemView)
        }

        /**
         * A linear scan: a label found at index 2 returns mappedRequests[2], and if no label
         * matches, the last mapped value is returned.
         */
        fun getMappedValue(type: String): String {
            for (i in requestTypes!!.indices) {
                if (requestTypes!![i] == type) {
                    return mappedRequests!![i]
                }
            }
            return mappedRequests!![mappedRequests!!.size - 1]
        }

        override fun onBindViewHolder(holder: RequestTypeHolder, position: Int) {
            holder.tvContent.text = requestTypes!![position]
            // A new click listener is made each time a row is bound, so it always holds that row's
            // current position.
            holder.tvContent.setOnClickListener(FeedbackRequestClickListener(this, position))
        }

        init {
            // Both arrays are loaded from resources once, when the adapter is built.
            requestTypes = context.resources.getStringArray(R.array.feedback_request_type)
            mappedRequests = context.resources.getStringArray(R.array.mapped_request)
        }
    }

    class RequestTypeHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the row's tv_content view, so binding a row does not look it up again.
         */
        val tvContent: TextView = itemView.findViewById<TextView>(R.id.tv_content)
    }

    /**
     * setListener takes this type, so the FeedbackActivityCallback given in onCreate implements
     * it; position indexes requestTypes.
     */
    interface RequestTypeListener {
        fun onItemClick(view: View, position: Int)
    }
}
