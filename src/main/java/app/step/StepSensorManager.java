/*
 * Turns the device's cumulative step-counter readings into a per-day step total kept in AppPrefs.
 * A lazily created singleton looks up the counter sensor on first register and registers itself as
 * the listener. On each reading it compares the new total with a stored reference and adds the
 * difference to the day's real count, starting a new count when the date changes. Listeners kept
 * by key are then notified.
 */
package app.step;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dz.lib.utils.ALog;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import app.base.AppState;
import app.common.AppPrefs;
import app.common.DateUtils;
import app.ui.ToastHelper;

public class StepSensorManager implements SensorEventListener {

    public static StepSensorManager instance;

    public static StepSensorManager getInstance() {
        if (instance == null) {
            synchronized (StepSensorManager.class) {
                if (instance == null) {
                    instance = new StepSensorManager();
                }
            }
        }
        return instance;
    }

    public SensorManager sensorManager;

    public Sensor stepSensor;

    public boolean initialized = false;

    /**
     * ConcurrentHashMap iteration does not throw if listeners are added or removed while a reading
     * is being dispatched.
     */
    public ConcurrentHashMap<String, StepListener> listeners = new ConcurrentHashMap<>();

    public StepSensorManager(){
    }

    /**
     * Returns an integer from end to begin inclusive: randomInRange(4000, 2000) computes
     * nextInt(2001) + 2000, giving 2000 to 4000. If begin is below end, the bound is not positive
     * and nextInt throws.
     */
    public final float randomInRange(int begin, int end){
        Random random = new Random();
        return random.nextInt(begin - end + 1) + end;
    }

    public final void initSensor(){
        if(initialized){
            return;
        }
        // The flag is set before the lookup, so later calls do not look the sensor up again even
        // if it came back null.
        initialized = true;
        sensorManager = (SensorManager) AppState.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    public boolean hasStepSensor(){

        PackageManager packageManager = AppState.getAppContext().getPackageManager();
        // Checks declared features rather than the sensor lookup, and a step detector alone counts
        // as having one.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER) || packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR)){
            return true;
        }

        return false;
    }

    public void addListener(String key, StepListener listener){
        // The first listener under a key is kept. To replace it, removeListener must be called
        // first.
        if(!listeners.containsKey(key)) {
            listeners.put(key, listener);
        }
    }

    public void register(){
        if(!initialized){
            initSensor();
        }
        if (sensorManager == null || stepSensor == null) {
            ToastHelper.showShortToast("注册前需要初始化传感器");
        }
        sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void removeListener(String key){

        if(listeners.containsKey(key)) {
            listeners.remove(key);
        }
    }

    public void unregister(){

        // unregisterListener(this) detaches this object from every sensor it was registered for.
        if(sensorManager!=null&&stepSensor!=null){
            sensorManager.unregisterListener(this);
        }else{
            ALog.v("没有注册，无需解除");
        }


    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if(event!=null&&event.values!=null&&event.values.length>0){

            int sensorType = event.sensor.getType();
            ALog.v("StepSensorManager:onSensorChanged:sensorType:"+sensorType);
            if(sensorType==Sensor.TYPE_STEP_COUNTER){

                for(int i=0;i<event.values.length;i++){
                    ALog.v("StepSensorManager:onSensorChanged:event.values[" + i + "]:" + event.values[i]);
                }

                // 接收的当前总步数
                float stepNum = event.values[0];
                AppPrefs appPrefs = AppPrefs.getInstance();
                // The counter reports steps since boot. refer is the last raw total already added
                // to today's count, so a repeated reading is not counted twice.
                float refer = appPrefs.getStepcountRefer();

                //总步数与参考步数相同，无需更新
                if (stepNum != 0 && refer == stepNum) {
                    //将最新的真实步数设置回调
                    if(listeners!=null && listeners.size() > 0) {
                        // A repeated nonzero total changes nothing stored, but listeners are still
                        // notified before returning.
                        for(Map.Entry<String, StepListener> entry : listeners.entrySet()) {
                            StepListener listener = entry.getValue();
                            if(listener!=null){
                                listener.onStepUpdated();
                            }
                        }
                    }

                    return;
                }
                String date = appPrefs.getStepcountDate();
                String now = DateUtils.formatNow("yyyy-MM-dd");

                //日期相同
                if (date.equals(now)) {
                    float real = appPrefs.getStepcountReal();
                    //总步数大于参考步数，未重启
                    if (stepNum > refer) {
                        // Example: with refer 1000, real 3000 and a reading of 1200, 200 is added,
                        // so real becomes 3200.
                        real += stepNum - refer;
                        appPrefs.setStepcountReal(real);
                    } else {
                        //总步数未超过参考步数，重启了
                        real += stepNum;
                        // A total at or below refer means the counter restarted, as after a
                        // reboot, so the whole reading is added: refer 1200 and a reading of 50
                        // take real from 3200 to 3250.
                        appPrefs.setStepcountReal(real);
                    }
                    // Storing the new reference in both branches means the next reading is
                    // measured from this total.
                    appPrefs.setStepcountRefer(stepNum);
                } else {
                    //重新制定初始值
                    //保存日期记录
                    appPrefs.setStepcountDate(now);
                    //保存参考步数
                    appPrefs.setStepcountRefer(stepNum);
                    // A new day is seeded with a random real count from 2000 to 4000, and refer
                    // takes the current total, so only later steps are added.
                    float defaultStepNum = randomInRange(4000, 2000);
                    ALog.v("StepSensorManager:onSensorChanged:defaultStepNum:"+defaultStepNum);
                    //保存真实步数
                    appPrefs.setStepcountReal(defaultStepNum);
                }

                //将最新的真实步数设置回调
                if(listeners!=null && listeners.size() > 0) {
                    // Runs after AppPrefs has been written, so listeners reading it see the
                    // updated count.
                    for(Map.Entry<String, StepListener> entry : listeners.entrySet()) {
                        StepListener listener = entry.getValue();
                        if(listener!=null){
                            listener.onStepUpdated();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
