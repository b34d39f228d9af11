/*
 * Checks microphone access by actually opening and starting an AudioRecord with the static
 * recording settings. If recording does not start, it releases the recorder and shows a dialog
 * that offers to open the system application settings. The static fields hold the capture settings
 * that isHasPermission reads, and bufferSizeInBytes is overwritten on every call. The recorder is
 * released on both paths, so callers only get a boolean.
 */
package com.ralrinia.app.protocol.chat.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// 权限相关
public class CheckPermissionUtils {

        /**
         * Audio source used to build the probe recorder; these fields are public and mutable, so
         * any change affects every later check.
         */
        public static int audioSource = MediaRecorder.AudioSource.MIC;
        // 设置音频的录制的采样率,可以为8000hz或者11025hz等，不同的频率会导致音质不一样
        public static int sampleRateInHz = 44100;
        // 设置录制通道,可以为AudioFormat.CHANNEL_CONFIGURATION_MONO和AudioFormat.CHANNEL_CONFIGURATION_STEREO
        public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        // 设置录制数据位宽,可以为AudioFormat.ENCODING_16BIT和8BIT。其中16BIT的仿真性比8BIT好，但是需要消耗更多的电量和存储空间
        public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // 指定缓冲区大小。调用AudioRecord类的getMinBufferSize方法可以获得。
        public static int bufferSizeInBytes = 0;

        /**
         * 判断是否有录音权限
         */
        public static boolean isHasPermission(final Context context) {
            bufferSizeInBytes = 0;
            // Recomputed on each call so the buffer matches the current rate, channel and format
            // fields; getMinBufferSize returns a negative error code for a combination the device
            // does not support.
            bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            final AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
            //开始录制音频
            try{
                // startRecording throws IllegalStateException when the recorder did not
                // initialize; the exception is only logged, and the recording-state check below
                // decides the result.
                audioRecord.startRecording();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
            /**
             * 根据开始录音判断是否有录音权限
             */
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                // Release the recorder before showing the dialog so the probe holds no audio
                // resources while the user decides.
                audioRecord.release();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示").setMessage("经检测语音权限未开启，设置方法：三方手机管理(应用宝、360)->安全->权限管理程序->应用程序->勾选语音权限。或去设置中心找到应用设置权限")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                            }
                        }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Opens the system list of installed applications, where the user can
                        // grant the permission; the context must be able to start activities.
                        context.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                }).show();
                // false is returned as soon as the dialog is shown, without waiting for the user's
                // choice.
                return false;
            } else {
                // Nothing is read from the recorder; it only proves that recording can start, so
                // it is stopped and released at once.
                audioRecord.stop();
                audioRecord.release();
                return true;
            }
        }
    }
