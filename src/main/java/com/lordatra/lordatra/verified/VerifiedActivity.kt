/*
 * Lets the user supply a front image, either by taking a photo or by picking one from the gallery,
 * and shows it in the front image slot. Tapping img_add_positive opens a PicDialog, whose choice
 * starts either a camera capture written to a fresh file or a gallery pick, each with its own
 * request code. onActivityResult then decodes the returned image into img_verified_positive and
 * hides the add icon and label. The camera path relies on openPhoto having set mFile on this same
 * instance before the result arrives.
 */
package com.lordatra.lordatra.verified

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.nanchen.compresshelper.CompressHelper
import com.nanchen.compresshelper.FileUtil
import com.ruffian.library.widget.RTextView
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity
import com.lordatra.lordatra.dialog.PicDialog
import com.lordatra.lordatra.main.listener.OnViewClickListener
import com.lordatra.lordatra.utils.FileUtils

import kotlinx.android.synthetic.main.activity_verified.*

import java.io.File

class VerifiedActivity : BaseActivity(),View.OnClickListener {

    /**
     * Assigned only in openPhoto and read back in onActivityResult for the camera result, so it
     * must be set first.
     */
    private lateinit var mFile: File
    private var picFile: File? = null

    private lateinit var uri: Uri

    /**
     * Request codes; the dialog's click values 1 and 2 happen to equal these and are routed to the
     * matching launcher.
     */
    private val picture = 1
    private val choosePicture=2

    override fun getLayout(): Int {
        return R.layout.activity_verified
    }

    override fun onClick(v: View) {
      // Clicks from the other views registered in initView match no branch and do nothing.
      when(v.id){
          R.id.img_add_positive->{
           showDialog()
          }
      }

    }

    override fun initPage(savedInstanceState: Bundle?) {
        initView()

    }

    private fun showDialog() {
        var dialog = PicDialog()
        dialog.setOnClickListener(object :OnViewClickListener{
            override fun onClick(click: Int) {
                // Click 1 launches the camera and click 2 the gallery; any other value is ignored.
                when(click){
                    1->{
                        openPhoto(picture)
                    }
                    2->{
                        choosePhoto(choosePicture)
                    }
                }
            }
        })
        dialog.show(supportFragmentManager,"picDialog")
    }

    private fun initView() {

        img_add_positive.setOnClickListener(this)
        tv_add_positive.setOnClickListener(this)
        img_add_negative.setOnClickListener(this)
        tv_add_negative.setOnClickListener(this)
        tv_next.setOnClickListener(this)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
            if(requestCode==picture&&resultCode== RESULT_OK){
                // The camera wrote its full image to mFile through the EXTRA_OUTPUT uri; it is
                // compressed with CompressHelper's default settings and the compressed copy is
                // what gets decoded and shown.
                val compressImg = CompressHelper.getDefault(this).compressToFile(mFile)
                Log.e("拍照完成","照片大小${compressImg.length().toString()}")
                var bitmap = BitmapFactory.decodeFile(compressImg.absolutePath)
                img_verified_positive.setImageBitmap(bitmap)
                img_add_positive.visibility=View.GONE
                tv_add_positive.visibility=View.GONE
            }else if(requestCode==choosePicture&&resultCode== RESULT_OK){
              // If the picker returned no data uri, nothing on screen changes.
              var imageUrl=  data?.data
                if(imageUrl!=null){
                    // Decodes the full-size stream directly with no downsampling, into the front slot
                    // whose add button opened the picker; the temp file is used only to log its size.
                    val bitmap = contentResolver.openInputStream(imageUrl).use { BitmapFactory.decodeStream(it) }
                    val tempFile = FileUtil.getTempFile(this, imageUrl)
                    img_verified_positive.setImageBitmap(bitmap)
                    img_add_positive.visibility=View.GONE
                    tv_add_positive.visibility=View.GONE
                    Log.e("相册选取相片","照片大小${tempFile.length().toString()}")
                }

            }

    }

    private fun openPhoto(code: Int) {
        // FileProvider.getUriForFile throws IllegalArgumentException unless this path lies under a
        // location configured for that provider authority.
        mFile = File(FileUtils.generateImgePath())
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        uri = FileProvider.getUriForFile(this, "com.th.xinshen.fileprovider", mFile)
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri) // 指定图片输出地址
        startActivityForResult(takePhotoIntent, code)
    }

    private fun choosePhoto(code: Int){
       var intent=Intent(Intent.ACTION_PICK,null)

            // Limits the pick to jpeg entries in the external images collection.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/jpeg");

        startActivityForResult(intent,code)
    }



}
