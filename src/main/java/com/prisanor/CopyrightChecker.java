package com.prisanor;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.SettingsUtils;
import cn.zenrevik.base.util.UrlManagerUtils;

public class CopyrightChecker {

	public void init() {
        final String lastCheckConfig = SettingsUtils.getStringSettings("last_check_copyright");
        // Check at most once per day
        if (lastCheckConfig == null || lastCheckConfig.isEmpty()) {
        } else{
            KwDate lastCheckDate = new KwDate(lastCheckConfig);
            lastCheckDate.increase(24 * 60 * 60, 1);
            KwDate curTime = new KwDate();
            if(lastCheckDate.after(curTime)){
                return;
            }
        }

        // Saved before the request starts, so a failed fetch still blocks another check until the
        // interval passes.
        SettingsUtils.setStringSettings("last_check_copyright", new KwDate().toDateTimeString());
        
        new Thread(new Runnable() {
			
			@Override
			public void run() {
                // The blocking HTTP call runs off the caller's thread, so init returns at once.
                String str = HttpSession.getString(UrlManagerUtils.getCheckCopyrightRequest());

                // A response starting with "RESULT=0" means no copyright
                if(str == null || str.length() <= "RESULT=0".length() || !str.substring(0, "RESULT=0".length()).equals("RESULT=0")){
                    // Reached for null, any other prefix, or exactly "RESULT=0" (length 8 is not
                    // greater than 8); only longer strings with that prefix store "no".
                    SettingsUtils.setStringSettings("hascopyright", "yes");
                }
                else{
                    SettingsUtils.setStringSettings("hascopyright", "no");
                }
			}
		}).start();
	}
	
}
