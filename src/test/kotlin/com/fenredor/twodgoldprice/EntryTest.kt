package com.fenredor.twodgoldprice

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenredor.twodgoldprice.app.features.entry.EntryActivity
import com.fenredor.twodgoldprice.app.features.entry.customview.TextInputLayout
import com.fenredor.twodgoldprice.domain.repository.ApiRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.android.ext.android.get
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class EntryTest : AppTest() {

    /** Fields take label, hint and limits from XML and pass on being disabled; submit waits for a complete 2D form; a wrong code shows the server error; the right one saves. */
    @Test
    fun submitNeedsCompleteFormAndPosts2DEntryTheServerServes() {
        server
        val activity = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        fun field(id: Int) = activity.requireViewById<TextInputLayout>(id).getEditText()
        val code = activity.requireViewById<TextInputLayout>(R.id.tilSecretCode)
        assertEquals(listOf("Secret code", "Enter the secret code"),
            listOf(code.requireViewById<TextView>(R.id.tv).text.toString(), code.getEditText().hint.toString()))
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, code.getInputType())
        code.isEnabled = false
        assertFalse(code.getEditText().isEnabled)
        code.isEnabled = true
        field(R.id.tilModern).setText("123")
        // Three digits typed, two kept: the modern field is limited to two characters.
        assertEquals("12", field(R.id.tilModern).text.toString())

        val submit = activity.requireViewById<Button>(R.id.btnSubmit)
        // Selection 0 of the type spinner is the 2D form, whose group must show before the fields
        // are filled.
        activity.requireViewById<Spinner>(R.id.spType).setSelection(0)
        assertTrue(pumpUntil { activity.requireViewById<View>(R.id.vgItem2D).isShown && submit.isShown })
        field(R.id.tilSecretCode).setText("not-the-code")
        field(R.id.tilInternet).setText("34")
        assertFalse(submit.isEnabled)
        field(R.id.til2DDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months are zero-based, so 2001, 0, 2 is 2 January 2001, shown as 02/01/2001.
        picker.updateDate(2001, 0, 2)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(pumpUntil { field(R.id.til2DDate).text.toString() == "02/01/2001" })
        assertFalse(submit.isEnabled) // no session chosen yet
        activity.requireViewById<Spinner>(R.id.spTime).setSelection(0)
        assertTrue(pumpUntil { submit.isEnabled })

        fun resultTexts(): List<String> {
            submit.performClick()
            pumpUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            return shownTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        }
        // The dialog's title, message and button, in layout order.
        assertEquals(listOf("Sorry", "403 Forbidden", "OK"), resultTexts())
        ShadowDialog.getLatestDialog().dismiss()
        field(R.id.tilSecretCode).setText(server.secretCode)
        assertTrue(resultTexts().contains("The 2D result has been saved."))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the success dialog finishes the activity.
        assertTrue(pumpUntil { activity.isFinishing })

        // January 2001 is queried in the unpadded 2001-1-1 form; the entry is read from the am
        // slot, the one time selection 0 stored into.
        val day = activity.get<ApiRepository>().getCalender2DByMonth("2001-1-1").blockingFirst()
            .data.first { it.date == "2001-01-02" }.twoD!!.am!!
        assertEquals(listOf("12", "34"), listOf(day.modern, day.internet))
    }
}
