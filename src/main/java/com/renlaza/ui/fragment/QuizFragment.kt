/*
 * Runs a one-time quiz. Tapping start fetches the questions from the server and shows one question
 * at a time, with up to four answer buttons. Each tap is scored locally and also reported to the
 * server. The fields quizList, quesIndex, quesPos, answerValue and ansSelected hold the current
 * question's state, which the click handlers, refreshTheView and checkAnsWithKey share. The user
 * must tap an answer before tapping next, because nextQuiz only advances when ansSelected is set.
 * After the last question is answered and next is tapped, the score is shown and a QUIZ_DONE flag
 * in MySharedPreferences stops the quiz from starting again.
 */
package com.renlaza.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.renlaza.R
import com.renlaza.model.GenericResponse
import com.renlaza.model.quiz.AnswerRequest
import com.renlaza.model.quiz.DataItem
import com.renlaza.model.quiz.QuizResponse
import com.renlaza.remote.RetrofitClient
import com.renlaza.utils.MySharedPreferences
import kotlinx.android.synthetic.main.fragment_welcome_quizzes.view.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuizFragment : Fragment() {
    /**
     * Running totals for the whole session: checkAnsWithKey raises one of the two on each answer
     * tap and sends both with every report.
     */
    private var correctAns: Int = 0
    private var incorrectAns: Int = 0
    /**
     * Index of the question on screen. quesPos is set to the same value on each advance, and it is
     * the one checkAnsWithKey reads when building the report.
     */
    private var quesIndex: Int = 0
    private var quesPos: Int = 0
    /**
     * Set to the list size when the questions arrive, and used as the denominator of the final
     * score.
     */
    private var totalQues: Int? = 0
    /**
     * Outcome of the most recent answer, 0 for correct and 1 for wrong, as returned by
     * checkAnsWithKey.
     */
    private var status: Int = 1
    /**
     * Expected answer text for the current question. An answer counts as right only when its
     * button text equals this string exactly.
     */
    private var answerValue: String = ""
    private var stateChanged = true
    /**
     * Text of the answer picked for the current question, empty until a tap. nextQuiz refuses to
     * advance while it is empty, and it is cleared on each advance.
     */
    var ansSelected:String=""


    /**
     * Starts as an empty list, so a next tap before loading sees size 0. The index check fails and
     * only the select-an-answer toast shows.
     */
    private var quizList: List<DataItem>? = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_welcome_quizzes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The answer buttons stay hidden until getquizzes has a non-empty list to show.
        requireView().answerLayout.visibility=View.GONE
        requireView().startQuiz.setOnClickListener {
            // The flag is written when the last question is finished, so a stored "1" makes every
            // later start tap show only this toast.
            if (MySharedPreferences.getInstance(requireContext()).getString(MySharedPreferences.Key.QUIZ_DONE) == "1") {
                Toast.makeText(requireContext(),"You have taken quiz contest for today",Toast.LENGTH_LONG).show()
            }else{
                requireView().welcomeLayout.visibility = View.GONE
                requireView().quizLayout.visibility = View.VISIBLE
                getquizzes()
            }
        }

        requireView().nextQuiz.setOnClickListener {
            // Example with three questions: at index 1 with an answer picked, 1 < 2, so it moves
            // to index 2. At index 2 this test fails and the else branch finishes the quiz.
            if (quesIndex < quizList?.size!! - 1 && ansSelected.isNotEmpty()) {
                quesIndex++
                quesPos = quesIndex
                Log.i("ques", "incremented" + quesIndex)
                // Cleared so that the new question needs its own answer tap before the user can
                // advance again.
                ansSelected=""
                refreshTheView()
                // answerValue is read only by the answer taps, so setting it after the redraw is
                // still in time for the next tap.
                answerValue = quizList!!.get(quesIndex).answerValue
            }else{
                if(ansSelected.isEmpty()){
                    Toast.makeText(requireContext(),"Please select an answer",Toast.LENGTH_LONG).show()
                }

            // Runs only on the last question once it is answered. It replaces the question text
            // with the correct count over totalQues, for example 2/3.
            if (quesIndex==quizList?.size!! - 1 && ansSelected.isNotEmpty()) {
                requireView().quizTxt.text = Html.fromHtml("Thank you for taking quiz contest\n<b>" + correctAns +"/" + totalQues.toString()+"</b>")
                requireView().answerLayout.visibility = View.GONE
                // Storing this flag is what makes the start check above refuse later attempts.
                MySharedPreferences.getInstance(requireContext())
                    .put(MySharedPreferences.Key.QUIZ_DONE, "1")
            }

            }
        }

        requireView().answer1.setOnClickListener {

            // Each of the four answer handlers follows the same steps. It records the tapped text,
            // scores it and colors the button green or red, and on a miss it also shows the right
            // answer in green. It then disables all four buttons.
            ansSelected = requireView().answer1.text.toString()
            requireView().answer1.setTextColor(resources.getColor(android.R.color.white))
            // Scoring also sends the report to the server. The returned status only drives the
            // colors and the reaction image here.
            val result = checkAnsWithKey(ansSelected)
            if(result==0)
                requireView().answer1.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_green_bg))
            else {
                requireView().answer1.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_red_bg))
                correctAnsHighlight()
            }

            showAnswerReaction(result)
            // Disabling every button stops a second tap from scoring the same question twice.
            // refreshTheView enables them again for the next question.
            requireView().answer2.isEnabled=false
            requireView().answer1.isEnabled=false
            requireView().answer3.isEnabled=false
            requireView().answer4.isEnabled=false
            requireView().startQuiz.text="Next"
        }

        requireView().answer4.setOnClickListener {
            ansSelected = requireView().answer4.text.toString()
            requireView().answer4.setTextColor(resources.getColor(android.R.color.white))
            val result = checkAnsWithKey(ansSelected)
            if(result==0)
                requireView().answer4.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_green_bg))
            else {
                requireView().answer4.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_red_bg))
                correctAnsHighlight()
            }
            showAnswerReaction(result)
            requireView().answer2.isEnabled=false
            requireView().answer3.isEnabled=false
            requireView().answer1.isEnabled=false
            requireView().answer4.isEnabled=false
            requireView().startQuiz.text="Next"
        }


        requireView().answer2.setOnClickListener {
            ansSelected = requireView().answer2.text.toString()
            requireView().answer2.setTextColor(resources.getColor(android.R.color.white))
            val result = checkAnsWithKey(ansSelected)
            if(result==0)
                requireView().answer2.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_green_bg))
            else {
                requireView().answer2.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_red_bg))
                correctAnsHighlight()
            }
            showAnswerReaction(result)

            requireView().answer1.isEnabled=false
            requireView().answer3.isEnabled=false
            requireView().answer4.isEnabled=false
            requireView().answer2.isEnabled=false
            requireView().startQuiz.text="Next"
        }

        requireView().answer3.setOnClickListener {
            ansSelected = requireView().answer3.text.toString()
            requireView().answer3.setTextColor(resources.getColor(android.R.color.white))
            val result = checkAnsWithKey(ansSelected)
            if (result == 0)
                requireView().answer3.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_green_bg))
            else {
                requireView().answer3.setBackgroundDrawable(resources.getDrawable(R.drawable.rounded_red_bg))
                correctAnsHighlight()
            }
            showAnswerReaction(result)
            requireView().answer2.isEnabled=false
            requireView().answer1.isEnabled=false
            requireView().answer4.isEnabled=false
            requireView().answer3.isEnabled=false
            requireView().startQuiz.text="Next"
        }

    }

    /**
     * Shows a happy or sad image for 2000 ms, where ans 0 means correct, and hides the next button
     * meanwhile so the user sees the outcome before moving on.
     */
    private fun showAnswerReaction(ans:Int) {
        requireView().nextQuiz.visibility=View.INVISIBLE
        requireView().rxn.visibility=View.VISIBLE
        if(ans==0)
            requireView().rxn.setImageResource(R.drawable.happy)
        else
            requireView().rxn.setImageResource(R.drawable.sad)
        // Handler() with no looper argument binds to the current thread's looper, which is the
        // main thread when called from these click handlers.
        Handler().postDelayed({
            // The screen may be gone by the time the reaction ends.
            if (view == null) return@postDelayed
            requireView().rxn.visibility=View.INVISIBLE
            requireView().nextQuiz.visibility=View.VISIBLE
        }, 2000) // Timer

    }

    /**
     * Draws the question at quesIndex and undoes what an answer tap changed: the background, text
     * color and enabled state of all four buttons.
     */
    private fun refreshTheView() {
        requireView().quizTxt.text = quizList!!.get(quesIndex).quizQuestion
        requireView().answer1.text = quizList!!.get(quesIndex).optionOne
        requireView().answer1.setBackgroundResource(R.drawable.rounded_gray_white_bttb)
        requireView().answer1.setTextColor(resources.getColor(R.color.colorPrimary))
        requireView().answer2.text = quizList!!.get(quesIndex).optionTwo
        requireView().answer2.setTextColor(resources.getColor(R.color.colorPrimary))
        requireView().answer2.setBackgroundResource(R.drawable.rounded_gray_white_bttb)
        requireView().answer3.setBackgroundResource(R.drawable.rounded_gray_white_bttb)
        requireView().answer3.setTextColor(resources.getColor(R.color.colorPrimary))
        requireView().answer4.setBackgroundResource(R.drawable.rounded_gray_white_bttb)
        requireView().answer4.setTextColor(resources.getColor(R.color.colorPrimary))
        requireView().answer1.isEnabled=true
        requireView().answer2.isEnabled=true
        requireView().answer3.isEnabled=true
        requireView().answer4.isEnabled=true

        // The third and fourth buttons appear only when the question has that option, so a
        // two-option question shows just two buttons.
        if (quizList!!.get(quesIndex).optionThree.isNotEmpty()) {
            requireView().answer3.visibility = View.VISIBLE
            requireView().answer3.text = quizList!!.get(quesIndex).optionThree
        } else {
            requireView().answer3.visibility = View.GONE
        }

        if (quizList!!.get(quesIndex).optionFour.isNotEmpty()) {
            requireView().answer4.visibility = View.VISIBLE
            requireView().answer4.text = quizList!!.get(quesIndex).optionFour
        } else {
            requireView().answer4.visibility = View.GONE
        }
    }

    /**
     * Marks the button whose text equals answerValue. It checks answer1 to answer4 in order and
     * stops at the first match; if none matches, nothing changes.
     */
    private fun correctAnsHighlight() {
        if (answerValue.equals(requireView().answer1.text.toString())) {
            requireView().answer1.setBackgroundResource(R.drawable.rounded_green_bg)
            requireView().answer1.setTextColor(resources.getColor(android.R.color.white))
        } else if (answerValue.equals(requireView().answer2.text.toString())) {
            requireView().answer2.setBackgroundResource(R.drawable.rounded_green_bg)
            requireView().answer2.setTextColor(resources.getColor(android.R.color.white))
        } else if (answerValue.equals(requireView().answer3.text.toString())) {
            requireView().answer3.setBackgroundResource(R.drawable.rounded_green_bg)
            requireView().answer3.setTextColor(resources.getColor(android.R.color.white))
        } else if (answerValue.equals(requireView().answer4.text.toString())) {
            requireView().answer4.setBackgroundResource(R.drawable.rounded_green_bg)
            requireView().answer4.setTextColor(resources.getColor(android.R.color.white))
        }

    }

    // Returns 0 for a correct answer and 1 otherwise, and reports the answer to the server.
    private fun checkAnsWithKey(ansSelected: String): Int {
        // Worked example: with answerValue "Paris", a tap on "Paris" gives status 0 and raises
        // correctAns from 2 to 3. Any other text gives status 1 and raises incorrectAns.
        if (answerValue.equals(ansSelected)) {
            status = 0
            correctAns++
        } else {
            status = 1
            incorrectAns++
        }
        // The report carries the question's quizId in two positions, the user id from
        // MySharedPreferences, the picked text, both totals, the question's answerKey and status.
        // It is sent without waiting, so the returned status never depends on the server.
        checkAns(
            AnswerRequest(
                quizList?.get(quesPos)?.quizId!!,
                MySharedPreferences.getInstance(requireContext()).getString(MySharedPreferences.Key.USER_ID),
                ansSelected,
                correctAns,
                incorrectAns,
                quizList?.get(quesPos)?.answerKey,
                quizList?.get(quesPos)?.quizId!!,
                status
            )
        )

        return status
    }

    /**
     * Loads all the questions in one request. The callbacks run after the request completes, and
     * the answers stay hidden until a non-empty list arrives.
     */
    private fun getquizzes() {
        requireView().dataQuizProgress.visibility = View.VISIBLE
        val apiInterface = RetrofitClient.getInstance()!!
        apiInterface.getQuizzes().enqueue(object : Callback<QuizResponse> {
            override fun onFailure(call: Call<QuizResponse>, t: Throwable) {
                // Same lifecycle guard as in onResponse: without a view, requireView would throw.
                if (view == null) return
                requireView().dataQuizProgress.visibility = View.GONE
                Toast.makeText(requireContext(), "Failed to read news data", Toast.LENGTH_LONG)
                    .show()
            }

            override fun onResponse(
                call: Call<QuizResponse>,
                response: Response<QuizResponse>
            ) {
                // An answer after the screen is gone has nothing to show.
                if (view == null) return
                requireView().dataQuizProgress.visibility = View.GONE
                if (response.isSuccessful) {
                    val quizResponse = response.body()

                    // Replacing the list and the total here sets the bounds that nextQuiz checks
                    // against.
                    quizList = quizResponse?.data
                    totalQues = quizList?.size


                    if (quizList?.size!! > 0) {
                        // The answers show once there is a question to answer.
                        requireView().answerLayout.visibility = View.VISIBLE
                        // Starting at position 0 keeps the reported question in step with
                        // quesIndex, which also starts at 0.
                        quesPos = 0
                        stateChanged = true
                        requireView().quizTxt.text = quizList!!.get(0).quizQuestion
                        requireView().answer1.text = quizList!!.get(0).optionOne
                        requireView().answer2.text = quizList!!.get(0).optionTwo

                        // Unlike refreshTheView, missing options are not hidden here. Those
                        // buttons keep whatever visibility the layout gives them.
                        if (quizList!!.get(0).optionThree.isNotEmpty()) {
                            requireView().answer3.visibility = View.VISIBLE
                            requireView().answer3.text = quizList!!.get(0).optionThree
                        }

                        if (quizList!!.get(0).optionFour.isNotEmpty()) {
                            requireView().answer4.visibility = View.VISIBLE
                            requireView().answer4.text = quizList!!.get(0).optionFour
                        }

                        // Must be set before any answer tap, since checkAnsWithKey and
                        // correctAnsHighlight compare against it.
                        answerValue = quizList!!.get(0).answerValue
                    }


                } else {
                    // An unsuccessful status shows this toast. A successful reply with an empty
                    // list shows nothing and leaves the answers hidden.
                    Toast.makeText(
                        requireContext(),
                        "No questions available currently",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    /**
     * Sends one answer report. The shared progress bar shows while the request is pending, and the
     * reply only affects toasts, never the local score.
     */
    private fun checkAns(ansRequest: AnswerRequest) {
        requireView().dataQuizProgress.visibility = View.VISIBLE
        val apiInterface = RetrofitClient.getInstance()!!
        apiInterface.checkAnswer(ansRequest)
            .enqueue(object : Callback<GenericResponse> {
                override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                    if (view == null) return
                    requireView().dataQuizProgress.visibility = View.GONE
                    Toast.makeText(requireContext(), "Failed to add ans data", Toast.LENGTH_LONG)
                        .show()
                }

                override fun onResponse(
                    call: Call<GenericResponse>,
                    response: Response<GenericResponse>
                ) {
                    if (view == null) return
                    requireView().dataQuizProgress.visibility = View.GONE
                    // A successful reply needs no action beyond hiding the progress bar.
                    if (!response.isSuccessful) {
                        Toast.makeText(requireContext(), "Failed to match", Toast.LENGTH_LONG)
                            .show()
                    }


                }

            })
    }
}
