package com.ralrinia.app.protocol.btckan.common.dao.strategy;

/**
 * A strategy in the ranking: whose it is, its pair and kind, its profit rate (percent), how long
 * it has run (milliseconds) and the page that shows it.
 */
public class StrategyRankDao {
    private String url;
    private String rate;
    private long run_time;
    private StrategyCoinInfoDao coin_info;
    private SelectedStrategyDao.StrategyInfoDao info;
    private UserInfoDao user_info;

    public String getUrl() {
        return url;
    }

    public String getRate() {
        return rate;
    }

    public long getRunTime() {
        return run_time;
    }

    public StrategyCoinInfoDao getCoinInfo() {
        return coin_info;
    }

    public SelectedStrategyDao.StrategyInfoDao getInfo() {
        return info;
    }

    public UserInfoDao getUserInfo() {
        return user_info;
    }

    public static class UserInfoDao {
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
