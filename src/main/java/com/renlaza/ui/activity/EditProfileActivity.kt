/*
 * Shows a profile-edit screen that fills the name, email and location fields from
 * MySharedPreferences and, once camera and storage permissions are granted, offers a photo source
 * dialog. Tapping update runs validate, and then editProfile, which sends the trimmed field text
 * built by getEditProfileRequest through RetrofitClient. The same trimmed values are saved back to
 * preferences and the screen closes only when the server replies successfully with status
 * "success". Any other outcome leaves both preferences and screen as they were.
 */
package com.renlaza.ui.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.model.GenericResponse
import com.renlaza.model.profile.EditProfileRequest
import com.renlaza.remote.RetrofitClient
import com.renlaza.utils.MySharedPreferences
import com.renlaza.utils.MySharedPreferences.Key.EMAIL
import com.renlaza.utils.MySharedPreferences.Key.FULL_NAME
import com.renlaza.utils.MySharedPreferences.Key.LOCATION
import com.renlaza.utils.MySharedPreferences.Key.USER_ID

import kotlinx.android.synthetic.main.activity_edit_profile.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileActivity : BaseActivity<BaseViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        unameField.setText(MySharedPreferences.getInstance(this).getString(FULL_NAME))
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
        emailField.setText(MySharedPreferences.getInstance(this).getString(EMAIL))
        // The password field shows a fixed mask, and neither validate nor getEditProfileRequest
        // reads it, so editing it never changes what is sent.
        pwdField.setText("**********")
        addressField.setText(MySharedPreferences.getInstance(this).getString(LOCATION))
        update.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (validate()) {
                    editProfile()
                }
            }

        })
        headerText.setText("Edit Profile")
        if (MySharedPreferences.getInstance(this).getString(LOCATION) != null)
        {
            addressField.setText(MySharedPreferences.getInstance(this).getString(LOCATION))
        }
        userImage.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {
                // All three permissions are requested together in one Dexter check, and the report
                // decides whether the picker dialog opens.
                Dexter.withActivity(this@EditProfileActivity).withPermissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(object : MultiplePermissionsListener
                {
                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>?,
                        token: PermissionToken?
                    ) {

                    }

                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                        // getImage runs only when every requested permission is granted; if any is
                        // denied the tap does nothing. A null report would throw here.
                        if (report!!.areAllPermissionsGranted())
                        {
                            getImage()
                        }
                    }

                }).check()
            }
        })

    }

    /**
     * Builds a three-item dialog whose click handler matches the chosen label by text, so renaming
     * an entry in options also requires changing the matching comparison below.
     */
    fun getImage() {
        var options = arrayOf<CharSequence>("Take Photo", "Choose from Gallery", "Cancel")

        var builder = AlertDialog.Builder(this)
        builder.setTitle("Choose your profile picture")
        builder.setItems(options, object : DialogInterface.OnClickListener
        {
            override fun onClick(dialog: DialogInterface?, item: Int) {
                if (options[item].equals("Take Photo")) {
                    //camera
                    var intent =
                        Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
                    // Request code 0 marks a camera capture, while 1 marks a gallery pick, so a
                    // result can be told apart by its source.
                    startActivityForResult(intent, 0)

                } else if (options[item].equals("Choose from Gallery")) {
                    //gallery
                    var intent =
                        Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                    startActivityForResult(intent, 1)
                } else if (options[item].equals("Cancel")) {
                    dialog!!.dismiss()
                }
            }

        })
        builder.show()
    }

    override fun getLayoutId() = R.layout.activity_edit_profile

    /**
     * Checks name, then address, then email, and stops at the first empty one, so at most one
     * toast appears. Length is checked before trimming, so a field holding only spaces passes here
     * but is sent as an empty string.
     */
    private fun validate(): Boolean {
        var valid: Boolean = true
        if (unameField.text.length == 0) {
            Toast.makeText(
                this@EditProfileActivity,
                "Field can't be left empty",
                Toast.LENGTH_LONG
            ).show()
            valid = false
        } else if (addressField.text.length == 0) {
            Toast.makeText(
                this@EditProfileActivity,
                "Field can't be left empty",
                Toast.LENGTH_LONG
            ).show()
            valid = false
        } else if (emailField.text.length == 0) {
            Toast.makeText(
                this@EditProfileActivity,
                "Field can't be left empty",
                Toast.LENGTH_LONG
            ).show()
            valid = false
        }
        return valid
    }

    private fun editProfile() {
        // The spinner is shown before the call, and both callbacks hide it again, so it clears
        // whether the request fails or returns.
        dataProfileProgress.visibility = View.VISIBLE
        // getInstance is force-unwrapped, so a null client throws here before any request is made.
        RetrofitClient.getInstance()!!.editProfile(getEditProfileRequest()
            ).enqueue(object : Callback<GenericResponse> {
            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                dataProfileProgress.visibility = View.GONE
                // A network or parsing failure only shows a generic toast; the form stays open
                // with its edits intact.
                Toast.makeText(this@EditProfileActivity, "Some error occurred", Toast.LENGTH_LONG) .show()
            }

            override fun onResponse(
                call: Call<GenericResponse>,
                response: Response<GenericResponse>
            ) {
                dataProfileProgress.visibility = View.GONE
                // A non-2xx response hides the spinner silently, with no toast and no stored
                // change.
                if (response!!.isSuccessful) {
                    // The comparison is case-sensitive, so "Success" does not match. A missing
                    // body or status yields false, and nothing is saved.
                    if (response!!.body()?.status.equals("success",false)) {
                        Toast.makeText(
                            this@EditProfileActivity,
                            response!!.body()?.message,
                            Toast.LENGTH_LONG
                        ).show()
                        // The saved values are read again from the fields at response time, not
                        // taken from the sent request, so edits made while the call was pending
                        // would be stored instead.
                        MySharedPreferences.getInstance(this@EditProfileActivity).put(
                            FULL_NAME,
                            unameField.text.toString().trim()
                        )
                        MySharedPreferences.getInstance(this@EditProfileActivity).put(
                            EMAIL,
                            emailField.text.toString().trim()
                        )
                        MySharedPreferences.getInstance(this@EditProfileActivity)
                            .put(
                                LOCATION,
                                addressField.text.toString().trim()
                            )
                        // The screen closes only on this success path.
                        finish()
                    }
                }
            }
        })
    }

    /**
     * Trims each field, so " Ann " is sent as "Ann". The user id comes from preferences rather
     * than from the form.
     */
    private fun getEditProfileRequest(): EditProfileRequest {
        var editProfileReqObject: EditProfileRequest = EditProfileRequest()
        editProfileReqObject.userId = MySharedPreferences.getInstance(this).getString(USER_ID)
        editProfileReqObject.uFname = unameField.text.toString().trim()
        editProfileReqObject.uEmail = emailField.text.toString().trim()
        editProfileReqObject.uAddress = addressField.text.toString().trim()
        return editProfileReqObject
    }

}
