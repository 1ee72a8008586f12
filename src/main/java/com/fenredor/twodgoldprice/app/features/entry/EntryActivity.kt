/*
 * Collects one of three kinds of record (2D, 3D or lucky number) and submits it, with the type
 * spinner choosing which form group is shown. Every spinner change and every text change reruns
 * isValidForSave, which enables the submit button only when the current type's required fields are
 * filled. Submit builds a request from the visible form and pushes it onto one of three
 * PublishSubjects, which the view-intent methods hand out. Results come back through render, which
 * drives the progress dialog, error dialogs and a success dialog that closes the screen.
 * selectedType, selectedTime and the three calendars are the state shared between listeners,
 * validation and submit.
 */
package com.fenredor.twodgoldprice.app.features.entry

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.app.AlertDialog

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseActivity
import com.fenredor.twodgoldprice.data.model.Entry2DRequest
import com.fenredor.twodgoldprice.data.model.Entry3DRequest
import com.fenredor.twodgoldprice.data.model.EntryLuckyNumberRequest
import com.fenredor.twodgoldprice.domain.viewstate.EntryViewState
import com.fenredor.twodgoldprice.utils.DateTimeUtils

import io.reactivex.subjects.PublishSubject

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_data_entry.*

import org.koin.android.ext.android.inject

class EntryActivity : BaseActivity<EntryViewState, EntryView, EntryPresenter>(), EntryView {


    /**
     * Each submit pushes one request onto the subject for the selected type. A PublishSubject
     * delivers only to observers subscribed at that moment, so nothing emitted before a
     * subscription is replayed.
     */
    private val post2DEntryRelay = PublishSubject.create<Entry2DRequest>()
    private val post3DEntryRelay = PublishSubject.create<Entry3DRequest>()
    private val postLuckyNumberEntryRelay = PublishSubject.create<EntryLuckyNumberRequest>()

    /**
     * The three intent methods return the same subject instance on every call, so one subscription
     * sees every later submit of that type.
     */
    override fun post2DEntryIntent(): PublishSubject<Entry2DRequest> {
        return post2DEntryRelay
    }

    override fun post3DEntryIntent(): PublishSubject<Entry3DRequest> {
        return post3DEntryRelay
    }

    override fun postLuckyNumberEntryIntent(): PublishSubject<EntryLuckyNumberRequest> {
        return postLuckyNumberEntryRelay
    }

    /**
     * Callers need only a Context. The activity takes no extras; it opens with both spinners on
     * their hint rows, no form shown and submit hidden.
     */
    companion object {
        fun start(
            context: Context
        ) {
            context.startActivity(Intent(context, EntryActivity::class.java))
        }
    }

    /**
     * Hands the base class the Koin-injected presenter; `by inject()` resolves it lazily on the
     * first read of mPresenter.
     */
    override fun createPresenter(): EntryPresenter {
        return mPresenter
    }

    private val mPresenter: EntryPresenter by inject()
    /**
     * Both adapters are assigned only in setUp and stay null before it runs.
     */
    private var typeAdapter: TypeAdapter? = null
    private var timeAdapter: TypeAdapter? = null


    /**
     * The layout has to be set before setUp and actions, because both reach views through the
     * synthetic references. Initial selections are made in setUp, before any listener is attached
     * in actions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_entry)
        setUp()
        actions()
    }

    /**
     * Each listed state maps to one handler, and any other state is ignored. Progress shows the
     * shared progress dialog, and every other listed state dismisses it before showing its own
     * dialog.
     */
    override fun render(viewState: EntryViewState) {
        when {
            viewState is EntryViewState.Progress -> renderProgress()
            viewState is EntryViewState.NetworkError -> renderNetworkError()
            viewState is EntryViewState.Error -> renderError(viewState)
            viewState is EntryViewState.Post3DEntrySuccess -> renderEntry3DSuccess()
            viewState is EntryViewState.Post2DEntrySuccess -> renderEntry2DSuccess()
            viewState is EntryViewState.PostLuckyNUmberEntrySuccess -> renderLuckyNumberSuccess()
        }
    }

    /**
     * Both spinners are put on the position equal to their adapter's count. For the type spinner
     * only positions 0, 1 and 2 have branches in the listener, validation and submit. For the time
     * spinner, validation treats position 2 as no time chosen.
     */
    private fun setUp() {
        val typeArray = resources.getStringArray(R.array.type)
        typeAdapter = TypeAdapter(this, R.layout.item_spinner, typeArray)
        spType.adapter = typeAdapter
        spType.setSelection(typeAdapter?.count ?: 0)

        val timeArray = resources.getStringArray(R.array.time_2d)
        timeAdapter = TypeAdapter(this, R.layout.item_spinner, timeArray)
        spTime.adapter = timeAdapter
        spTime.setSelection(timeAdapter?.count ?: 0)
    }

    private fun actions() {

        ivBack.setOnClickListener {
            finish()
        }

        spType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            // Spinner also reports its current selection once laid out, so this runs for the
            // initial position from setUp as well as for user picks.
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                selectedType = pos
                // 0 shows the 2D group, 1 the 3D group and 2 the lucky-number group. Any other
                // position changes no visibility, and the `when` blocks in isValidForSave and
                // submit have no branch for it.
                when (pos) {
                    0 -> {
                        vgItem2D.visibility = View.VISIBLE
                        vgItem3D.visibility = View.GONE
                        vgItemLuckyNumbers.visibility = View.GONE
                        btnSubmit.visibility = View.VISIBLE
                    }
                    1 -> {
                        vgItem3D.visibility = View.VISIBLE
                        vgItem2D.visibility = View.GONE
                        vgItemLuckyNumbers.visibility = View.GONE
                        btnSubmit.visibility = View.VISIBLE
                    }
                    2 -> {
                        vgItem3D.visibility = View.GONE
                        vgItem2D.visibility = View.GONE
                        vgItemLuckyNumbers.visibility = View.VISIBLE
                        btnSubmit.visibility = View.VISIBLE
                    }
                }
                // The button state has to be recomputed here because the set of required fields
                // depends on the type.
                isValidForSave()
            }
        }

        spTime.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                // selectedTime is only read by the 2D validation. convertServerTime reads the
                // spinner position directly instead.
                selectedTime = pos
                isValidForSave()
            }

        }

        // The picker opens on this form's calendar: today on the first tap, and afterwards the
        // date last picked here. Each form keeps its own calendar, so picking a 2D date leaves the
        // 3D and lucky-number dates alone.
        til2DDate.setOnClickListener {
            DatePickerDialog(
                this,
                listener2DDatePickerDialog,
                my2DCalendar.get(Calendar.YEAR),
                my2DCalendar.get(Calendar.MONTH),
                my2DCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        til3DDate.setOnClickListener {
            DatePickerDialog(
                this,
                listener3DDatePickerDialog,
                my3DCalendar.get(Calendar.YEAR),
                my3DCalendar.get(Calendar.MONTH),
                my3DCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        tilLuckyNumberDate.setOnClickListener {
            DatePickerDialog(
                this,
                listenerLuckyNumberDatePickerDialog,
                myLuckyNumberCalendar.get(Calendar.YEAR),
                myLuckyNumberCalendar.get(Calendar.MONTH),
                myLuckyNumberCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        // Each watcher below does the same thing, rerunning isValidForSave on every text change.
        // The code field is shared by all three forms.
        tilSecretCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                isValidForSave()
            }

        })

        tilSet.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                isValidForSave()
            }

        })

        tilInternet.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                isValidForSave()
            }

        })

        tilModern.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                isValidForSave()
            }

        })

        tilValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                isValidForSave()
            }

        })

        // The date fields are filled with setText by the picker listeners, and this watcher is
        // what lets a picked date enable the button.
        til2DDate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                isValidForSave()
            }

        })

        til3DValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                isValidForSave()
            }

        })

        til3DDate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                isValidForSave()
            }
        })

        tilLuckyNumberDate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                isValidForSave()
            }
        })

        tilLuckyNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                isValidForSave()
            }

        })

        // Submit reads only the fields of the selected type's form. The click itself neither
        // disables the button nor clears the form, so each tap emits another request.
        btnSubmit.setOnClickListener {
            when (selectedType) {
                0 -> {
                    // Both dates are typed back from display format to server format, so
                    // formatServerDate has to accept whatever formatDateFromPicker produced. tilTW
                    // is sent but is neither watched nor checked by validation.
                    post2DEntryRelay.onNext(
                        Entry2DRequest(
                            code = tilSecretCode.text,
                            twod_date = DateTimeUtils.formatServerDate(til2DDate.text),
                            twod_em = tilModern.text,
                            twod_is = tilInternet.text,
                            twod_tw = tilTW.text,
                            twodtime = convertServerTime(),
                            twod_set = tilSet.text,
                            twod_value = tilValue.text
                        )
                    )
                }
                1 -> {
                    post3DEntryRelay.onNext(
                        Entry3DRequest(
                            code = tilSecretCode.text,
                            threed_date = DateTimeUtils.formatServerDate(til3DDate.text),
                            threed_value = til3DValue.text
                        )
                    )
                }
                2 -> {
                    postLuckyNumberEntryRelay.onNext(
                        EntryLuckyNumberRequest(
                            code = tilSecretCode.text,
                            twod_date = DateTimeUtils.formatServerDate(tilLuckyNumberDate.text),
                            twod_value = tilLuckyNumber.text
                        )
                    )
                }
            }
        }
    }

    /**
     * Initial value 2 (the lucky-number form) holds until the spinner reports its first position,
     * which then overwrites it.
     */
    var selectedType = 2

    /**
     * 2 is the value isValidForSave treats as no time chosen for the 2D form.
     */
    var selectedTime = 2

    /**
     * Example: position 0 gives "AM" and position 1 gives "PM". Any other position also gives
     * "PM", but a 2D submit cannot be enabled while selectedTime is 2.
     */
    private fun convertServerTime(): String {
        return if (spTime.selectedItemPosition == 0) {
            "AM"
        } else {
            "PM"
        }
    }

    /**
     * Each branch assigns isEnabled, so the button follows the current fields both ways. For a
     * type with no branch, the button keeps its last state.
     */
    private fun isValidForSave() {
        when (selectedType) {
            0 -> {
                // For 2D, code, internet, modern, date and a time other than 2 are required.
                // tilSet and tilValue are sent and watched but do not gate the button.
                btnSubmit.isEnabled = tilSecretCode.text.isNotEmpty()
                        && tilInternet.text.isNotEmpty()
                        && tilModern.text.isNotEmpty()
                        && til2DDate.text.isNotEmpty()
                        && selectedTime != 2
            }
            // For 3D, code, value and date must all be non-empty.
            1 -> {
                btnSubmit.isEnabled = tilSecretCode.text.isNotEmpty()
                        && til3DValue.text.isNotEmpty()
                        && til3DDate.text.isNotEmpty()
            }
            // For lucky numbers, code, date and number must all be non-empty.
            2 -> {
                btnSubmit.isEnabled = tilSecretCode.text.isNotEmpty()
                        && tilLuckyNumberDate.text.isNotEmpty()
                        && tilLuckyNumber.text.isNotEmpty()
            }
        }
    }

    /**
     * These calendars start at the current date and time when the activity is built. Only their
     * year, month and day are changed afterwards.
     */
    private val my2DCalendar = Calendar.getInstance()
    private val my3DCalendar = Calendar.getInstance()
    private val myLuckyNumberCalendar = Calendar.getInstance()

    /**
     * DatePickerDialog's monthOfYear and Calendar.MONTH are both zero-based, so the month passes
     * straight through. For example, 0 stays January.
     */
    private val listener2DDatePickerDialog =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            my2DCalendar.set(Calendar.YEAR, year)
            my2DCalendar.set(Calendar.MONTH, monthOfYear)
            my2DCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // Setting the text fires the field's watcher, which revalidates the form.
            til2DDate.setText(DateTimeUtils.formatDateFromPicker(my2DCalendar))
        }

    private val listener3DDatePickerDialog =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            my3DCalendar.set(Calendar.YEAR, year)
            my3DCalendar.set(Calendar.MONTH, monthOfYear)
            my3DCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            til3DDate.setText(DateTimeUtils.formatDateFromPicker(my3DCalendar))
        }

    private val listenerLuckyNumberDatePickerDialog =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myLuckyNumberCalendar.set(Calendar.YEAR, year)
            myLuckyNumberCalendar.set(Calendar.MONTH, monthOfYear)
            myLuckyNumberCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            tilLuckyNumberDate.setText(DateTimeUtils.formatDateFromPicker(myLuckyNumberCalendar))
        }

    /**
     * The dialog is not cancelable, so back or an outside tap cannot close it. OK dismisses it and
     * finishes the activity, leaving the screen after a 2D submit.
     */
    private fun renderEntry2DSuccess() {
        progressDialog.dismiss()
        val dialog: Dialog = AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.success))
            .setMessage(resources.getString(R.string.msg_2d))
            .setPositiveButton(
                resources.getString(R.string.ok)
            ) { dialog, which ->
                dialog.dismiss()
                finish()
            }.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Same flow as the 2D success dialog, with the 3D message.
     */
    private fun renderEntry3DSuccess() {
        progressDialog.dismiss()
        val dialog: Dialog = AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.success))
            .setMessage(resources.getString(R.string.msg_3d))
            .setPositiveButton(
                resources.getString(R.string.ok)
            ) { dialog, which ->
                dialog.dismiss()
                finish()
            }.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Same flow as the 2D success dialog, with the lucky-number message.
     */
    private fun renderLuckyNumberSuccess() {
        progressDialog.dismiss()
        val dialog: Dialog = AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.success))
            .setMessage(resources.getString(R.string.msg_lucky_number))
            .setPositiveButton(
                resources.getString(R.string.ok)
            ) { dialog, which ->
                dialog.dismiss()
                finish()
            }.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The dialog shown here stays up until a later state dismisses it.
     */
    private fun renderProgress() {
        progressDialog.show(this)
    }

    /**
     * The "retry" button only dismisses the dialog and sends nothing. The form keeps its values,
     * so the user resends by tapping submit again.
     */
    private fun renderNetworkError() {
        progressDialog.dismiss()
        val dialog: Dialog = AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.oops))
            .setMessage(resources.getString(R.string.error_message_network))
            .setPositiveButton(
                resources.getString(R.string.retry)
            ) { dialog, which ->
                dialog.dismiss()
            }.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Shows the throwable's localized message in the base class's error dialog, after dismissing
     * the progress dialog; the form and screen stay as they were.
     */
    private fun renderError(viewState: EntryViewState.Error) {
        progressDialog.dismiss()
        errorDialog.show(this, viewState.throwable.localizedMessage)
    }
}
