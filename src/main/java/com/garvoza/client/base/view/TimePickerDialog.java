/*
 * A dialog with three number pickers for day, hour and minute, used to pick a time today or on one
 * of the next two days. Static helpers turn the chosen labels into display text or epoch
 * milliseconds. TimePickerBuilder.create inflates the layout, fills the label arrays, then calls
 * setupDayPicker, updateHourPicker and updateMinutePicker in that order, because the hour picker
 * reads the day picker and the minute picker reads both. Value-change listeners on the day and
 * hour pickers rerun those updates, so past hours and minutes of today are not offered and the
 * first hour entry is the "now" label. The positive button copies the visible labels into
 * selectedDay, selectedHour and selectedMinute before calling the listener; callers can read them
 * back and pass them to parseToMillis.
 */
package com.garvoza.client.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.util.DateUtils;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class TimePickerDialog extends Dialog {
    /**
     * Static and overwritten by each constructor, so formatDisplayTime compares against the label
     * of the most recent dialog; it is null before any dialog exists.
     */
    private static String nowLabel;

    public TimePickerDialog(Context context, int style) {
        super(context, style);
        nowLabel = context.getResources().getString(R.string.now);
    }

    /**
     * Returns null only when all three parts are empty, and just the "now" label when the hour
     * equals it. Otherwise it joins day, hour and minute and appends a minute suffix.
     */
    public static String formatDisplayTime(String day, String hour, String minute) {
        //如果取不到字符串 返回null
        if (TextUtils.isEmpty(day) && TextUtils.isEmpty(hour) && TextUtils.isEmpty(minute)) {
            return null;
        }
        if (TextUtils.equals(hour, nowLabel)) {
            return nowLabel;
        }
        return day + hour + minute + "分";
    }

    /**
     * 解析成毫秒
     */
    public static long parseToMillis(String day, String hour, String minute) {
        // Only these two literal spellings take the current-time path. hour must be non-null here,
        // unlike in formatDisplayTime. The debug line prints the millis followed by the formatted
        // time.
        if (hour.equals("现在")||hour.equals("現在")) {
            //选择现在则使用当前时间
            long currentTimeMillis = System.currentTimeMillis();
            Logger.debug("getTime", currentTimeMillis
                    + new SimpleDateFormat("yyyy-MM--dd HH:mm", Locale.CHINA)
                    .format(currentTimeMillis));
            return currentTimeMillis;
        }

        // Hour labels are the number followed by one unit character, so dropping the last
        // character leaves the number, e.g. the label for 9 gives 9.
        int h = Integer.parseInt(hour.substring(0, hour.length() - 1));
        int m = Integer.parseInt(minute);

        String hourStr, minuteStr, dateStr;
        // Zero-padding makes both fields two digits to match HH:mm: hour 9 becomes "09", and
        // minute label "00" parses to 0 and becomes "00" again.
        hourStr = h < 10 ? "0" + String.valueOf(h) : String.valueOf(h);
        minuteStr = m < 10 ? "0" + String.valueOf(m) : String.valueOf(m);

        // Relative day labels become today's date, or that date shifted by one or two days of
        // milliseconds, as yyyy-MM-dd; two days is 172,800,000 ms, which fits in int arithmetic.
        // Any other day label is used as a date string unchanged.
        if (TextUtils.equals(day, "今天")) {
            dateStr = MoneyFormatter.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        } else if (day.equals("明天")) {
            dateStr = MoneyFormatter.formatDate(System.currentTimeMillis() + 24 * 60 * 60 * 1000, "yyyy-MM-dd");
        } else if (day.equals("后天") || day.equals("後天")) {
            //两天后的时间
            dateStr = MoneyFormatter.formatDate(System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000, "yyyy-MM-dd");
        } else {
            dateStr = day;
        }

        // Example: hour 9 and minute "30" on today's date give "<today> 09:30", which DateUtils
        // parses with the same pattern.
        String dateStr1 = dateStr + " " + hourStr +
                ":" +
                minuteStr;
        return DateUtils.parse("yyyy-MM-dd HH:mm", dateStr1);
    }

    /**
     * Keeps the pickers and label arrays as fields because the listeners created in create,
     * updateHourPicker and setupDayPicker keep reading and rebuilding them after create returns.
     */
    public static class TimePickerBuilder {
        private Context context;
        private String title;
        private EditText hintInput;
        private String hint;
        private View customView;
        private DialogInterface.OnClickListener positiveListener;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private String negativeText;
        private NumberPicker dayPicker, hourPicker, minutePicker;

        private String[] dayLabels;
        /**
         * 25 slots: index 0 is the "now" label and index i holds hour i-1, so hours 0 to 23 sit at
         * indexes 1 to 24.
         */
        private String[] hourLabels = new String[25];
        /**
         * Six ten-minute steps, "00" through "50".
         */
        private String[] minuteLabels = new String[6];

        /**
         * Read once when the builder is made; currentHour and currentMinute stay fixed afterwards,
         * so every rebuild of the pickers uses that same moment.
         */
        Calendar calendar = Calendar.getInstance();
        private int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        //当前的分钟
        private int currentMinute = calendar.get(Calendar.MINUTE);
        /**
         * These are the values until the positive button is pressed: today, an empty minute, and
         * the "now" hour set in the constructor.
         */
        private String selectedDay = "今天", selectedMinute = "";
        private String selectedHour;

        public String getSelectedDay() {
            return selectedDay;
        }

        public String getSelectedHour() {
            return selectedHour;
        }

        public String getSelectedMinute() {
            return selectedMinute;
        }

        public TimePickerBuilder(Context context) {
            this.context = context;

            // Day picker index 0 is the today label, and that is the index the hour and minute
            // logic checks to mean today.
            dayLabels = new String[3];
            dayLabels[0] = "今天";
            dayLabels[1] = "明天";
            dayLabels[2] = context.getResources().getString(R.string.hou_tian);

            selectedHour = context.getResources().getString(R.string.now);
        }

        public TimePickerBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TimePickerBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public TimePickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public TimePickerDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final TimePickerDialog dialog = new TimePickerDialog(context, R.style.CommonDialog);
            View layout = inflater.inflate(R.layout.dialog_time_picker, null);

            dayPicker = (NumberPicker) layout.findViewById(R.id.day_picker);
            hourPicker = (NumberPicker) layout.findViewById(R.id.hour_picker);
            minutePicker = (NumberPicker) layout.findViewById(R.id.minute_picker);

            // Blocking descendant focus keeps each picker's text field from taking focus, so
            // values change only by scrolling.
            dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            //设置layout的大小
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Example: i = 10 gives "9" plus the hour unit string, so slot 10 is hour 9.
            for (int i = 1; i < 25; i++) {
                hourLabels[i] = (i - 1) + context.getResources().getString(R.string.h);
            }
            hourLabels[0] = context.getResources().getString(R.string.now);

            for (int i = 0; i < 6; i++) {
                minuteLabels[i] = (i) + "0";
            }

            // Order matters: the hour picker reads the day value, and the minute picker reads
            // both, so each must be set up before the next.
            setupDayPicker();
            updateHourPicker(true);
            updateMinutePicker();

            //设置确定按钮
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each picker's value is an index into its current label
                                    // array, not an hour or minute, so the label is read through
                                    // getDisplayedValues. When the minute picker was never given
                                    // labels, as on the initial "now" setup, selectedMinute stays
                                    // empty.
                                    selectedDay = dayPicker.getDisplayedValues()[dayPicker.getValue()];
                                    selectedHour = hourPicker.getDisplayedValues()[hourPicker.getValue()];
                                    if (minutePicker.getDisplayedValues() != null) {
                                        selectedMinute = minutePicker.getDisplayedValues()[minutePicker.getValue()];
                                    }
                                    // The dialog is not dismissed here; the listener decides
                                    // whether to close it.
                                    positiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                                }
                            }
                    );
                }
            } else {
                // Without text the button is hidden, and a listener set without text is never
                // attached.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            //设置取消按钮
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    negativeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            if (hint != null) {
                hintInput.setHint(hint);
            } else if (customView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(customView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        //选择分钟时动态复制 minuteLabels 数组
        private void updateMinutePicker() {
            // Saves the old index before the label array changes so the same minute can be mapped
            // onto the new list.
            int currentMinuteNum = minutePicker.getValue();
            // Today with hour index 0 is the "now" entry, which takes no minute.
            if (hourPicker.getValue() == 0 && dayPicker.getValue() == 0) {
                //选择现在则不展示分钟
                minutePicker.setVisibility(View.GONE);
                minutePicker.setValue(0);
            } else {
                minutePicker.setVisibility(View.VISIBLE);
                //今天且选中第一个整点时，去掉已经过去的分钟
                if (hourPicker.getValue() == 1&& dayPicker.getValue() == 0) {
                    // 计算有效分钟数据
                    int minuteStart = (currentMinute + 10) / 10;
                    // minuteStart is the first step after the current minute, e.g. minute 23 gives
                    // (23+10)/10 = 3, the "30" label. From minute 50 on it is 6, past the last
                    // label, so the full list is shown. In that case today's hour index 1 is
                    // already the next hour.
                    if (minuteStart > 5) {
                        // Clearing the labels before changing the range keeps NumberPicker from
                        // rejecting a label array shorter than the current range.
                        minutePicker.setDisplayedValues(null);
                        String[] labels = {"00", "10", "20", "30", "40", "50"};
                        minutePicker.setMaxValue(labels.length - 1);
                        minutePicker.setWrapSelectorWheel(false);
                        minutePicker.setDisplayedValues(labels);
                        minutePicker.setMinValue(0);
                    } else {
                        //如果点击选择的分钟在最大显示范围之内
                        minutePicker.setMaxValue(0);
                        String[] labels = Arrays.copyOfRange(minuteLabels,
                                minuteStart,
                                minuteLabels.length);
                        minutePicker.setDisplayedValues(labels);
                        minutePicker.setMaxValue(labels.length - 1);
                        minutePicker.setWrapSelectorWheel(false);
                        minutePicker.setMinValue(0);
                        // Maps the saved full-list index onto the trimmed list by subtracting
                        // minuteStart, e.g. minute 23 with saved index 5 ("50") gives 2, still
                        // "50". An index at or below the first remaining step resets to 0.
                        if (currentMinuteNum > (currentMinute + 9) / 10) {
                            minutePicker.setValue(currentMinuteNum - (currentMinute + 10) / 10);
                        } else {
                            minutePicker.setValue(0);
                        }
                    }
                } else {
                    // Other hours get all six labels. The saved trimmed index is shifted back up
                    // by minuteStart when the minute is below 50, e.g. index 2 at minute 23
                    // becomes 5.
                    minutePicker.setVisibility(View.VISIBLE);
                    minutePicker.setDisplayedValues(minuteLabels);
                    minutePicker.setMaxValue(minuteLabels.length - 1);
                    minutePicker.setWrapSelectorWheel(false);
                    minutePicker.setMinValue(0);
                    minutePicker.setValue(currentMinute >= 50 ? currentMinuteNum : currentMinuteNum + (currentMinute + 10) / 10);
                }
            }
        }

        private void updateHourPicker(boolean isInit) {
            int currentHourNum = hourPicker.getValue();
            // From minute 50 on, today's list starts one hour later, and this shift keeps the
            // index mapping in line with that.
            int hourShift = currentMinute >= 50 ? 1 : 0;
            if (dayPicker.getValue() == 0) {
                // 如果是今天，只显示还没过去的小时

                hourPicker.setDisplayedValues(null);
                String[] labels;
                // Example at 14:20: the copy starts at slot 14 (hour 13), whose entry becomes
                // "now", giving now, 14 … 23 (11 entries). At 14:55 it starts at slot 15, so index
                // 1 is hour 15. At 23:50 or later only "now" remains.
                if (currentMinute >= 50) {
                    //如果过了50分，从下一小时开始，并且第一项为现在
                    labels = Arrays.copyOfRange(hourLabels,
                            currentHour + 1,
                            hourLabels.length);
                } else {
                    //不到50分钟
                    labels = Arrays.copyOfRange(hourLabels,
                            currentHour,
                            hourLabels.length);
                }
                labels[0] = context.getResources().getString(R.string.now);

                // Labels are cleared before the range changes and set after it, so the array
                // always fits the range.
                hourPicker.setMaxValue(labels.length - 1);
                hourPicker.setWrapSelectorWheel(false);
                hourPicker.setDisplayedValues(labels);
                hourPicker.setMinValue(0);

                // Other-day index j is hour j, and today index k is hour currentHour+k-1, or
                // currentHour+k from minute 50 on. For example, with currentHour 14 and minute
                // below 50, index 16 becomes today index 3, which is hour 16.
                if (currentHour == 0 && isInit) {
                    // At hour 0 on first build the picker starts on "now".
                    hourPicker.setValue(0);
                } else if (currentHourNum >= currentHour + hourShift) {
                    //如果原来选择的值不小于当前小时
                    hourPicker.setValue(currentHourNum - currentHour + 1 - hourShift);
                } else {
                    //如果原来选择的值小于当前小时
                    hourPicker.setValue(0);
                }
                //处理时间后面的分钟
                if (hourPicker.getValue() == 0 && dayPicker.getValue() == 0) {
                    //选择现在和今天则不需要选择分钟
                    minutePicker.setVisibility(View.GONE);
                } else {
                    minutePicker.setVisibility(View.VISIBLE);
                }

            } else {
                // 其他天，去掉“现在”项
                // 删除第一个值 删之后要对 MinValue以及MaxValue进行调整
                hourPicker.setDisplayedValues(null);
                // Other days drop the "now" slot, so index j is hour j across 24 entries.
                String[] labels = Arrays.copyOfRange(hourLabels, 1, hourLabels.length);
                hourPicker.setMaxValue(labels.length - 1);
                hourPicker.setWrapSelectorWheel(false);
                hourPicker.setDisplayedValues(labels);
                hourPicker.setMinValue(0);

                // This is the reverse mapping. Today index k becomes hour currentHour+k-1
                // (currentHour+k from minute 50 on), and "now" maps to currentHour.
                if (currentHourNum == 0) {
                    hourPicker.setValue(currentHour);
                } else {
                    hourPicker.setValue(currentHourNum - 1 + currentHour + hourShift);
                }

            }

            // Each call replaces the listener. Minutes are recomputed only for today and only when
            // leaving "now", moving between indexes 1 and 2, or going from 1 back to "now",
            // because those moves change whether the minute list is hidden, trimmed or full.
            hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                //今天时，在前两项之间切换需要更新分钟
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                    if (dayPicker.getValue() != 0) {
                        return;
                    } else if (oldVal == 0 ||//现在
                            (oldVal == 1 && newVal == 2) ||// 1 → 2
                            (oldVal == 2 && newVal == 1) ||// 2 → 1
                            (oldVal == 1 && newVal == 0) // 1 → 0
                            ) {
                        updateMinutePicker();
                    }

                }
            });
        }

        private void setupDayPicker() {
            // Labels are set before the maximum so the range matches the three labels.
            dayPicker.setDisplayedValues(dayLabels);
            dayPicker.setMaxValue(dayLabels.length - 1);
            dayPicker.setMinValue(0);
            dayPicker.setValue(0);//设置初值为0

            dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {

                    // Only moves between index 0 and 1 rebuild the hours; moves between the other
                    // two days keep the same 24-hour list.
                    if (oldValue == 0 && newValue == 1) {
                        int currentHourNum = hourPicker.getValue();//记录原来的hour，决定是否更新分钟
                        updateHourPicker(false);
                        // The index before rebuilding is checked because today's indexes 0 and 1
                        // are the ones with hidden or trimmed minutes, which need the full list
                        // again.
                        if (currentHourNum == 0 || currentHourNum == 1) {
                            updateMinutePicker();
                        }
                    } else if (newValue == 0 && oldValue == 1) {
                        updateHourPicker(false);
                        // After returning to today, a mapped hour of "now" or the first hour means
                        // minutes must be hidden or trimmed.
                        if (hourPicker.getValue() == 0 || hourPicker.getValue() == 1) {
                            updateMinutePicker();
                        }
                    }
                }
            });

            dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                    if (oldValue == 0 && newValue == 1) {
                        int currentHourNum = hourPicker.getValue();
                        updateHourPicker(false);
                        if (currentHourNum == 0 || currentHourNum == 1) {
                            updateMinutePicker();
                        }
                    } else if (newValue == 0 && oldValue == 1) {
                        updateHourPicker(false);
                        if (hourPicker.getValue() == 0 || hourPicker.getValue() == 1) {
                            updateMinutePicker();
                        }
                    }
                }
            });
        }

    }
}
