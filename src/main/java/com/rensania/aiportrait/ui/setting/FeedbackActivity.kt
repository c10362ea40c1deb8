/*
 * Collects an email address and feedback text, validates them on submit, then sends the feedback
 * and, if that succeeds, uploads a local log file. Two text watchers keep the submit button
 * enabled only while both fields hold text. A click hides the keyboard, validates, shows a loading
 * indicator and starts submitFeedback. Every later path, whether a failed submission, a missing
 * log or an upload result, dismisses that indicator, and all but the failed submission also finish
 * the activity.
 */
package com.rensania.aiportrait.ui.setting

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.ActivityFeedbackBinding
import com.rensania.network.gson.BaseResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiResultHelper
import unnamed.ResultCallback as Callback3
import unnamed.CoroutineScopes
import unnamed.LogWriter
import unnamed.SingletonClient
import unnamed.isValidEmail

class FeedbackActivity : BaseActivityVBind<ActivityFeedbackBinding>(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.feedbackBack.setOnClickListener { onBackPressed() }
        binding.feedBackLl.setOnClickListener(this)
        binding.feedbackSubmitBtn.setOnClickListener(this)
        // Each watcher checks its own field's new text and the other field's current text, so the
        // button state depends on both fields whichever one changed; for example, email "a" with
        // empty content gives a disabled button at 0.3 alpha.
        binding.feedbackEmailEt.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                val ed1 = binding.feedbackContentEt.text
                if (charSequence.isNullOrEmpty() || ed1.isNullOrEmpty()) {
                    binding.feedbackSubmitBtn.isEnabled = false
                    binding.feedbackSubmitBtn.alpha = 0.3f;
                } else {
                    binding.feedbackSubmitBtn.alpha = 1.0f;
                    binding.feedbackSubmitBtn.isEnabled = true;
                }
            }
            override fun afterTextChanged(editable: Editable?) {}
        })

        binding.feedbackContentEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                val ed2 = binding.feedbackEmailEt.text
                if (charSequence.isNullOrEmpty() || ed2.isNullOrEmpty()) {
                    binding.feedbackSubmitBtn.alpha = 0.3f
                    binding.feedbackSubmitBtn.isEnabled = false
                } else {
                    binding.feedbackSubmitBtn.alpha = 1.0f
                    binding.feedbackSubmitBtn.isEnabled = true
                }
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    // Uploads the local log file; the user is thanked whether or not the upload succeeds.
    fun uploadLog(email: String) {
        // Runs on CoroutineScopes.default and switches to CoroutineScopes.scope only for the
        // early-exit dismiss, toast and finish.
        lifecycleScope.launch(CoroutineScopes.default) {
            val logPath = LogWriter.getLogFilePath()
            // With no log path there is nothing to upload, so the flow ends here just as it would
            // after an upload.
            if (logPath.isNullOrEmpty()) {
                withContext(CoroutineScopes.scope) {
                    dismissLoading()
                    showToast(R.string.thanks_for_your_feedback)
                    finish()
                }
                return@launch
            }

            val api = SingletonClient.getInstance().newRequest("https://integrated.vendor.example/", false)
            // LinkedHashMap keeps the parameters in insertion order.
            val logParams: MutableMap<String, Any> = LinkedHashMap()
            logParams["product_id"] = 8193
            logParams["version"] = "1.2.1"
            logParams["useremail"] = email

            // The upload reports back through a callback instead of returning a value; both
            // branches wrap the UI work in runOnUiThread so it runs on the main thread whichever
            // thread invokes the callback.
            SingletonClient.getInstance().enqueueRequest(
                api,
                "api/v1/ticket/upload",
                logPath,
                logParams,
                object : Callback3 {
                    override fun onFailure(code: Int, msg: String) {
                        runOnUiThread {
                            dismissLoading()
                            showToast(R.string.thanks_for_your_feedback)
                            finish()
                        }
                    }

                    override fun onSuccess(baseResult: BaseResult?) {
                        runOnUiThread {
                            dismissLoading()
                            showToast(R.string.thanks_for_your_feedback)
                            finish()
                        }
                    }
                })
        }
    }

    fun submitFeedback(email: String, content: String, type: Int) {
        // The post runs on CoroutineScopes.io, and its result is cast to BaseResult before the
        // success check.
        lifecycleScope.launch(CoroutineScopes.io) {
            val api = SingletonClient.getInstance().newRequest("https://support.vendor.example/", false)
            val param: MutableMap<String, Any> = LinkedHashMap()
            param["product_id"] = 8193
            param["subject"] = "Example-Product"
            param["useremail"] = email
            param["content"] = content
            param["version"] = "1.2.1"
            param["system"] = "Android"

            val result = SingletonClient.getInstance().postData(
                api,
                "api/v1/ticket/feedback",
                param
            ) as BaseResult

            // On success the loading indicator stays up, because uploadLog launches its own
            // coroutine and dismisses it when that flow ends; on failure the screen stays open so
            // the user can submit again.
            if (ApiResultHelper.isSuccess(result)) {
                uploadLog(email)
            } else withContext(CoroutineScopes.scope) {
                dismissLoading()
                showToast(R.string.submission_failed)
            }
        }
    }

    override fun onClick(view: View?) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard for any click, including feedBackLl, which has no branch in the when
        // below.
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        when (view?.id) {
            R.id.feedback_submit_btn -> {
                val email = binding.feedbackEmailEt.text.toString().replace("\\s+".toRegex(), "")
                val content = binding.feedbackContentEt.text.toString()
                if (!email.isValidEmail()) {
                    showToast(R.string.please_enter_the_correct_email_address_thank_you)
                    return
                }
                // The emptiness test uses the trimmed text but the length test below uses the
                // untrimmed text, so "  hello   " (10 characters) passes both.
                if (TextUtils.isEmpty(content.trim())) {
                    showToast(R.string.please_enter_feedback)
                    return
                }
                if (content.length < 10) {
                    showToast(R.string.feedback_content_cannot_be_less_than_10_characters)
                    return
                }
                showDefaultLoading()
                submitFeedback(
                    email,
                    binding.feedTypeSpinner.getText() + "\n" + content,
                    binding.feedTypeSpinner.index
                )
            }
        }
    }
}
