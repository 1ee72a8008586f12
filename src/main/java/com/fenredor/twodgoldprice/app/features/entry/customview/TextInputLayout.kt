/*
 * A compound input field that combines a label, an EditText and an optional icon inside a styled
 * container. The constructor reads the XML attributes into fields and inflates the child layout,
 * and onFinishInflate then copies those stored values onto the children. An error is shown by
 * recolouring the label and replacing its text; the internal text watcher restores the label on
 * every edit. A single outside TextWatcher can be attached, and the internal watcher forwards each
 * callback to it.
 */
package com.fenredor.twodgoldprice.app.features.entry.customview

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.fenredor.twodgoldprice.R

import kotlinx.android.synthetic.main.text_input_layout.view.*

@Suppress("DEPRECATION")
class TextInputLayout(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    // Drawable resource for the inner container, not for this view itself; setBackgroundResource
    // writes here as well.
    private var background :Int = R.drawable.bg_background_2_round_corner_4
    // Only used by setEnabled after inflation, to restore the text colour when the field is
    // enabled again.
    private var textColor :Int = 0
    private var hintColor :Int = 0
    // Stays null unless maxLength is given; when set, it replaces every filter on the EditText.
    private var inputFilters :Array<InputFilter>? = null
    private var labelColor :Int = 0
    private var hint :String? = ""
    private var label :String? = ""
    private var storedText :String? = ""
    // Keeps the last message passed to setError; hideError does not clear it, so getError can
    // still return it.
    private var error :String? = ""
    private var isCursorVisible = true
    // For inputType, imeOptions and maxLines, -1 means the attribute was absent, and
    // onFinishInflate then leaves the EditText default.
    private var inputType :Int = -1
    private var digits :String = ""
    private var imeOptions :Int = -1
    private var maxLines :Int = -1
    private var textWatcher :TextWatcher? = null
    private var errorColor :Int = 0

    // Zero means no icon, and the icon view is hidden in onFinishInflate.
    private var drawable = 0
    private var textAppearance = 0

    init {
        init(context, attributeSet, 0, 0)
    }

    private fun init(context: Context, attributeSet: AttributeSet, defStyleAttr: Int, defStyleRes: Int) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextInputLayout,defStyleAttr,defStyleRes)

        background =
                typedArray.getResourceId(R.styleable.TextInputLayout_android_background, R.drawable.bg_background_2_round_corner_4)
        hintColor =
                typedArray.getColor(R.styleable.TextInputLayout_hintColor, ContextCompat.getColor(context, R.color.grey))
        labelColor =
                typedArray.getColor(R.styleable.TextInputLayout_labelColor, ContextCompat.getColor(context, R.color.textColorPrimary))
        hint = typedArray.getString(R.styleable.TextInputLayout_hint)
        label = typedArray.getString(R.styleable.TextInputLayout_label)
        textAppearance = typedArray.getResourceId(R.styleable.TextInputLayout_android_textAppearance, -1)
        textColor =
                typedArray.getColor(R.styleable.TextInputLayout_textColor, ContextCompat.getColor(context, R.color.textColorPrimary))
        storedText = typedArray.getString(R.styleable.TextInputLayout_text)
        errorColor =
                typedArray.getColor(R.styleable.TextInputLayout_errorColor, ContextCompat.getColor(context, R.color.error_color))
        error = typedArray.getString(R.styleable.TextInputLayout_error)
        // This calls the overridden setEnabled before the children exist, so only the stored flag
        // changes here; onFinishInflate copies it to the EditText.
        isEnabled = typedArray.getBoolean(R.styleable.TextInputLayout_android_enabled, true)
        isFocusable = typedArray.getBoolean(R.styleable.TextInputLayout_android_focusable, true)
        isCursorVisible = typedArray.getBoolean(R.styleable.TextInputLayout_android_cursorVisible, true)
        drawable = typedArray.getResourceId(R.styleable.TextInputLayout_drawable, 0)

        if (typedArray.hasValue(R.styleable.TextInputLayout_android_inputType)) {
            inputType =
                    typedArray.getInt(R.styleable.TextInputLayout_android_inputType, -1)
        }

        if (typedArray.hasValue(R.styleable.TextInputLayout_android_digits)) {
            digits =
                    typedArray.getString(R.styleable.TextInputLayout_android_digits) ?: ""
        }
        if (typedArray.hasValue(R.styleable.TextInputLayout_android_imeOptions)) {
            imeOptions =
                    typedArray.getInt(R.styleable.TextInputLayout_android_imeOptions, -1)
        }
        if (typedArray.hasValue(R.styleable.TextInputLayout_android_maxLength)) {
            // For example, maxLength 10 becomes a LengthFilter(10) that limits the EditText to 10
            // characters.
            inputFilters = arrayOf(InputFilter.LengthFilter(typedArray.getInt(R.styleable.TextInputLayout_android_maxLength, 0)))
        }
        if (typedArray.hasValue(R.styleable.TextInputLayout_android_maxLines)) {
            maxLines =
                    typedArray.getInt(R.styleable.TextInputLayout_android_maxLines, 1)
        }

        typedArray.recycle()

        // Attaches the child views to this layout; until this runs, edt, tv and iv cannot be used.
        inflate(context, R.layout.text_input_layout, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        llTextInputLayout.background = ContextCompat.getDrawable(context, background)
        tv.text = label
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                edt.setTextAppearance(textAppearance)
        if (drawable != 0) {
            iv.visibility = View.VISIBLE
            iv.setImageResource(drawable)
        } else {
            iv.visibility = View.GONE
        }
        // Added before the stored text is set, so the setText below already passes through it and
        // calls hideError.
        edt.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (textWatcher != null) textWatcher!!.beforeTextChanged(charSequence,i,i1,i2)
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (textWatcher != null) textWatcher!!.onTextChanged(charSequence,i,i1,i2)
            }

            // Any edit, including a programmatic setText, removes a shown error before the outside
            // watcher runs.
            override fun afterTextChanged(editable: Editable) {

                hideError()

                if (textWatcher != null) textWatcher!!.afterTextChanged(editable)
            }

        })
        edt.isEnabled = isEnabled
        edt.isFocusable = isFocusable
        edt.isFocusableInTouchMode = isFocusable
        edt.isCursorVisible = isCursorVisible

        if (inputType != -1)
            edt.inputType = inputType
        if (digits != "") {
            // Setting a key listener also resets the input type from that listener, so digits wins
            // over inputType when both are given. For example, "0123456789" accepts only those
            // characters.
            edt.keyListener = DigitsKeyListener.getInstance(digits)
        }
        if (imeOptions != -1)
            edt.imeOptions = imeOptions
        if (maxLines != -1)
            edt.maxLines = maxLines
        if (inputFilters != null)
            edt.filters = inputFilters

        edt.hint = hint
        edt.setText(storedText)
        // Moves the cursor to the end, for example to index 3 for "abc"; a null stored text leaves
        // the field empty with the cursor at 0.
        edt.setSelection(edt.text.length)
    }

    fun getHint(): String? {
        return hint
    }

    fun setHint(hint: String) {
        this.hint = hint
        edt.hint = hint
    }

    // Restores the label colour, label text and hint shown before setError; the EditText text
    // itself is not touched.
    fun hideError() {
        tv.setTextColor(labelColor)
        tv.text = label
        edt.setHintTextColor(hintColor)
        edt.hint = hint
    }

    // The internal watcher fires on this setText, so it also clears any shown error.
    fun setText(text: String) {
        this.storedText = text
        tv.setTextColor(labelColor)
        edt.setText(text)
        edt.setSelection(edt.text.length)
    }

    val text: String
        get() = edt.text.toString()

    // Changes only the label line; the EditText keeps its content and colours.
    fun setError(error: String) {
        this.error = error
        tv.setTextColor(errorColor)
        tv.text = error
    }

    fun getError() :String? = error

    fun setInputType(inputType :Int) {
        this.inputType = inputType
        edt.inputType = inputType
    }

    fun getInputType() :Int = edt.inputType

    // Changing the transformation, for example to show or mask a password, can move the cursor, so
    // it is put back at the end.
    fun setTransformationMethod(transformationMethod: TransformationMethod?) {
        edt.transformationMethod = transformationMethod
        edt.setSelection(edt.text.toString().length)
    }

    fun getTransformationMethod() :TransformationMethod? = edt.transformationMethod

    // Replaces rather than adds: only the most recent watcher receives the forwarded callbacks.
    fun addTextChangedListener(textWatcher: TextWatcher) {
        this.textWatcher = textWatcher
    }

    fun getEditText() :EditText {
        return edt
    }

    // Registered on both the EditText and the container, so a tap reaches the listener even when
    // the EditText handles the touch itself.
    override fun setOnClickListener(listener: OnClickListener?) {
        edt.setOnClickListener(listener)
        super.setOnClickListener(listener)
    }

    fun setDrawableOnClickListener(onClickListener:OnClickListener) {
        iv.setOnClickListener { onClickListener.onClick(it) }
    }

    // Does not change visibility: if the icon was hidden at inflation because no drawable was set,
    // it stays hidden.
    fun setDrawable(drawable :Int) {
        this.drawable = drawable
        iv.setImageResource(this.drawable)
    }

    fun setLabel(label :String) {
        this.label = label
        tv.text = label
    }

    override fun setBackgroundResource(background: Int) {
        this.background = background
        llTextInputLayout.background = ContextCompat.getDrawable(context, this.background)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The child views do not exist yet when called during construction
        if (edt != null) {
            edt.isEnabled = enabled
            if (enabled) {
                edt.setTextColor(textColor)
                iv.setColorFilter(null)
            } else {
                edt.setTextColor(hintColor)
            }
        }
    }
}
