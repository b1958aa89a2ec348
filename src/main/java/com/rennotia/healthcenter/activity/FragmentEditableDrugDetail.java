/*
 * Editable drug detail that swaps the inherited menu for a single save action and checks the form
 * before saving. Saving needs the switch on or at least one schedule entry. It then settles the
 * dose strength, rejects duplicates, stores the drug unless mFrom is 2, sets flag and leaves
 * through onBackPressed.
 */
package com.rennotia.healthcenter.activity;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.rennotia.healthcenter.R;
import com.umeng.analytics.MobclickAgent;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

public class FragmentEditableDrugDetail extends FragmentDrugDetail implements TimePickerDialog.OnTimeSetListener {

    private MenuItem menu_adddrug_save = null;

    public FragmentEditableDrugDetail() {
        super();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;

        switch (item.getItemId()) {
            case R.id.save:
                MobclickAgent.onEvent(activity, "med_reminder_detail_save");
                // Each blocked save breaks out of the switch with res still false, so the screen
                // stays open.
                if (switcher.isChecked() || mSchedule.size() != 0) {
                    //处理默认的剂量和单位
                    if (!isSelectedDoseStrength) {
                        // A strength that was not selected is cleared, so only a typed dose can
                        // fill it below.
                        mNovartisStrength = "";
                    }
                    String mNovartisDose = "";
                    if (mNovartisDoseEdit != null) {
                        mNovartisDose = mNovartisDoseEdit.getText().toString().trim();
                    }

                    if (isNovartisDose) {
                        //强制选择默认药物剂量和单位
                        if (!isSelectedDoseStrength && mNovartisStrength.isEmpty() && mNovartisDose.isEmpty()) {
                            Toast.makeText(activity, R.string.toast_dose_strength, Toast.LENGTH_SHORT).show();
                            break;
                        }

                        // For one of two specific Chinese drug names, the typed dose becomes the
                        // strength with a unit appended. For example, "500" gives "500mg" for the
                        // first name and "5" gives "5mg/kg" for the second; any other name keeps
                        // an empty strength.
                        if (mNovartisStrength.isEmpty() && !mNovartisDose.isEmpty()) {
                            if (mDrugName[1].equalsIgnoreCase("米芙/骁悉")) {
                                mNovartisStrength = mNovartisDose + "mg";
                            } else if (mDrugName[1].equalsIgnoreCase("新山地明/普乐可复")) {
                                mNovartisStrength = mNovartisDose + "mg/kg";
                            }
                        }
                    }

                    // The duplicate check against mDrugRemindEntities is skipped when mFrom is 1.
                    if (mFrom != 1
                            && judgeDrugRepeat(mDrugName, mDrugRemindEntities)) {
                        Toast.makeText(activity, R.string.drug_cannot_repeat,
                                Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (mFrom != 2) {
                        addUpdateDrug();
                    }

                    flag = true;
                    onBackPressed();
                    res = true;
                } else {
                    showToast(R.string.drug_no_schedule);
                }
                break;

            default:
                res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // super runs before clearing, so whatever it added is removed and only the save item from
        // em_common_save remains.
        super.onCreateOptionsMenu(menu, inflater);

        if (menu != null) {
            menu.clear();
        }

        inflater.inflate(R.menu.em_common_save, menu);

        menu_adddrug_save = menu != null ? menu.findItem(R.id.save) : null;


        if (menu_adddrug_save != null) {
            menu_adddrug_save.setVisible(true);
        }
    }

}
