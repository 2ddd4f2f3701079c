/*
 * Shows a screen where the user starts adding a bank card by taking a photo or choosing one from
 * the gallery, and uploads a camera shot. On start it asks for storage and camera permissions, and
 * a tap on tv_go_add opens a PicDialog whose choice starts the camera or gallery activity for a
 * result. onActivityResult sends the returned request code back to picture or choosePicture. A
 * camera result compresses mFile into picFile and calls upPic, which posts the file to
 * Otherplug/imgUpload, while a gallery result only gets a temp file and logs its size.
 * mProgressDialog builds the upload dialog and stores it in uploadDialog so the progress callback
 * can update it.
 */
package com.lordatra.lordatra.account.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.util.Log

import com.haoge.easyandroid.easy.EasyPermissions
import com.haoge.easyandroid.easy.PermissionAlwaysDenyNotifier
import com.nanchen.compresshelper.CompressHelper
import com.nanchen.compresshelper.FileUtil
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity
import com.lordatra.lordatra.dialog.PicDialog
import com.lordatra.lordatra.main.listener.OnViewClickListener
import com.lordatra.lordatra.utils.FileUtils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.body.UIProgressResponseCallBack
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog
import com.zhouyou.http.utils.HttpLog
import com.haoge.easyandroid.easy.EasyToast

import kotlinx.android.synthetic.main.activity_addbankard_befor.*

import java.io.File

class AddBankCardBeforActivity:BaseActivity(){
    /**
     * Camera output target, assigned in openPhoto and read by onActivityResult for the picture
     * code, so openPhoto must run before that result arrives.
     */
    private lateinit var mFile: File
    /**
     * Compressed copy of mFile, set in onActivityResult just before upPic reads it.
     */
    private lateinit var picFile:File
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so the
     * two values must stay distinct.
     */
    val picture=1
    val choosePicture=2
    /**
     * Content URI wrapping mFile, handed to the camera app as EXTRA_OUTPUT.
     */
    private lateinit var uri:Uri
    override fun initPage(savedInstanceState: Bundle?) {
        getPermission()
        initView()
    }

    private fun initView() {
        tv_go_add.setOnClickListener {
            val picDialog=PicDialog()
            picDialog.setOnClickListener(object : OnViewClickListener{
                override fun onClick(click: Int) {

                    // PicDialog reports 1 for the camera and 2 for the gallery; any other value
                    // does nothing.
                    when(click){
                        1 ->{
                            openPhoto(picture)
                        }
                        2->{
                            choosePhoto(choosePicture)
                        }
                    }
                }
            })
            picDialog.show(supportFragmentManager,"picDialog")

        }

    }
    //拍照或选取相片后返回处理
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            picture ->{
                // If the camera is cancelled, nothing is compressed or uploaded.
                if (resultCode== Activity.RESULT_OK)
                {
                    val compressHelper=CompressHelper.getDefault(this)
                    // The result is a new compressed file; only its size is logged before the
                    // upload starts.
                    picFile = compressHelper.compressToFile(mFile)
                    val size= picFile.length()
                    Log.e("拍照完成","照片大小$size")
                    upPic()
                }
            }
            choosePicture ->{
                if (resultCode== Activity.RESULT_OK)
                {
                    var uri: Uri? = null
                    // A missing intent or missing data gives a null uri, and then this branch does
                    // nothing.
                    uri = if (data == null) null else data.data
                    if (uri != null) {

                        // The use block closes the input stream once decoding finishes.
                        contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                        // Only the temp file's size is logged; this path does not call upPic.
                        val file=FileUtil.getTempFile(this,uri)
                        val size=file.length()
                        Log.e("相册选取相片","照片大小$size")
                    }
                }
            }
        }
    }

    private fun upPic() {

        val progressListener=object :UIProgressResponseCallBack(){
            override fun onUIResponseProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                // Multiplying before dividing keeps integer precision, e.g. bytesRead 512 and
                // contentLength 2048 give 100*512/2048 = 25.
                val progress = (100 * bytesRead / contentLength).toInt()
                HttpLog.i("progress=" + progress)
                // uploadDialog stays null until mProgressDialog.getDialog runs, and until then the
                // ?. calls skip these updates.
                uploadDialog?.setProgress(progress)
                if (done) {
                    uploadDialog?.setMessage("上传完整")
                }
            }
        }

        // Sends picFile as the "image" part with progressListener attached, and mProgressDialog
        // supplies the dialog that ProgressDialogCallBack shows.
        EasyHttp.post("Otherplug/imgUpload")
                .params("image", picFile,progressListener)
                .execute(object :ProgressDialogCallBack<String>(mProgressDialog,true,true){
                    override fun onError(e: ApiException?) {
                        super.onError(e)
                    }

                    override fun onSuccess(response: String) {
                    }

                })
    }

    private var dialog: ProgressDialog? = null
    /**
     * 打开拍照界面

     * @param code
     */
    fun openPhoto(code:Int) {

        // A new path is generated on each call, so each shot is written to its own file.
        mFile = File(FileUtils.generateImgePath())
        //隐式调用相机
        val intentCamera = Intent("android.media.action.IMAGE_CAPTURE")
        // FileProvider turns mFile into a content URI the camera app can write to; the authority
        // has to match a provider declared for the app, or getUriForFile throws.
        uri = FileProvider.getUriForFile(this, "com.th.xinshen.fileprovider", mFile)

        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intentCamera, code)
    }
    /**
     * 打开选取图片的界面
     */
    fun choosePhoto(code: Int) {
        val intentFromAlbum = Intent(Intent.ACTION_PICK, null) //调用系统相册


        // Limits the picker to JPEG images in the external media store.
        intentFromAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/jpeg")
        startActivityForResult(intentFromAlbum, code) // 调用系统相册
    }
    /** The dialog the upload shows, which its progress updates. */
    private var uploadDialog: ProgressDialog? = null
    /**
     * Builds a horizontal dialog with max 100, which matches the 0 to 100 percent computed in
     * upPic.
     */
    private val mProgressDialog=object :IProgressDialog{

        override fun getDialog(): Dialog {
            val dialog=ProgressDialog(this@AddBankCardBeforActivity)
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            dialog.setMessage("正在上传...")
            dialog.setTitle("文件上传")
            dialog.max = 100
            // Stored here so progressListener can reach the same dialog the callback shows.
            uploadDialog = dialog
            return dialog
        }

    }
    /**
     * For each permission, a dialog explains the need, and Agree continues the chain while Refuse
     * cancels it. A toast reports whether every permission was granted, and permissions that are
     * always denied get a prompt to open settings.
     */
    private fun getPermission() {
        EasyPermissions.create("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .rational({ permission, chain ->
                    AlertDialog.Builder(this)
                            .setTitle("权限申请说明")
                            .setMessage("应用需要此权限：\n$permission")
                            .setNegativeButton("拒绝") { dialog, which -> chain.cancel() }
                            .setPositiveButton("同意") { dialog, which -> chain.process() }
                            .show()
                    true
                })
                .callback { all ->
                    EasyToast.DEFAULT.show("权限申请" + if (all) "成功" else "失败")
                }
                .alwaysDenyNotifier(object : PermissionAlwaysDenyNotifier() {
                    override fun onAlwaysDeny(permissions: Array<String>, activity: Activity) {
                        AlertDialog.Builder(activity)
                                .setTitle("权限申请提醒")
                                .setMessage("以下部分权限已被默认拒绝，请前往设置页将其打开:\n\n" )
                                .setPositiveButton("确定") { dialog, _ -> goSetting(activity) }
                                .setNegativeButton("取消") { dialog, _ -> cancel(activity) }
                                .show()
                    }
                })
                .request(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_addbankard_befor
    }
}
