/*
 * Supplies a fixed scoring table in three groups, whose criteria texts are labelled L, E and C,
 * for a screen where a user picks one level per group. generateData builds each group as a
 * RiskLecSubBean holding its title, a tip, selection state and an ordered list of ScoreLevelBean
 * pairs of score and description, then returns the groups in a new list. The selection fields
 * start at -1 and isExpand at true, and they are plain public fields that callers change in place.
 */
package com.elronix.safeheart.bean;

import java.util.ArrayList;
import java.util.List;

public class RiskLecBean {
    /**
     * generateData does not fill this list; it returns a separate list, so a caller who wants the
     * groups here has to add them.
     */
    public List<RiskLecSubBean> beanList = new ArrayList<>();

    /**
     * Each call builds new objects, so a selection made on one result does not carry over to
     * another. The groups get 4, 6 and 4 levels; for example, the second group scores 10, 6, 3, 2,
     * 1 and 0.5.
     */
    public static List<RiskLecSubBean> generateData() {
        RiskLecSubBean.ScoreLevelBean bean1 = new RiskLecSubBean.ScoreLevelBean(10, "完全可以预料。");
        RiskLecSubBean.ScoreLevelBean bean2 = new RiskLecSubBean.ScoreLevelBean(6, "相当可能，危害的发生不能被发现；在现场没有采取防范、监测、保护、控制措施；在正常情况下经常发生此类事故、事件。");
        RiskLecSubBean.ScoreLevelBean bean3 = new RiskLecSubBean.ScoreLevelBean(3, "可能，但不经常；或危害的发生不容易被发现；现场有检测系统或保护措施，在现场有控制措施，但未有效执行或控制措施不当。");
        RiskLecSubBean.ScoreLevelBean bean4 = new RiskLecSubBean.ScoreLevelBean(1, "可能性小，完全意外；或危害的发生容易被发现；现场有监测系统或曾经作过监测；或过去曾经发生类似事故、事件；或在异常情况下发生过类似事故、事件。");
        RiskLecSubBean.ScoreLevelBean bean5 = new RiskLecSubBean.ScoreLevelBean(10, "连续暴露");
        RiskLecSubBean.ScoreLevelBean bean6 = new RiskLecSubBean.ScoreLevelBean(6, "每天工作时间内暴露");
        RiskLecSubBean.ScoreLevelBean bean7 = new RiskLecSubBean.ScoreLevelBean(3, "每周一次或偶然暴露");
        RiskLecSubBean.ScoreLevelBean bean8 = new RiskLecSubBean.ScoreLevelBean(2, "每月一次暴露");
        RiskLecSubBean.ScoreLevelBean bean9 = new RiskLecSubBean.ScoreLevelBean(1, "每年几次暴露");
        RiskLecSubBean.ScoreLevelBean bean10 = new RiskLecSubBean.ScoreLevelBean(0.5, "非常罕见地暴露");
        RiskLecSubBean.ScoreLevelBean bean11 = new RiskLecSubBean.ScoreLevelBean(50, "能造成人员伤亡或造成50万元以上经济损失。");
        RiskLecSubBean.ScoreLevelBean bean12 = new RiskLecSubBean.ScoreLevelBean(30, "能造成人员骨折、慢性病等严重伤害或造成10万元以上、50万元以下经济损失。");
        RiskLecSubBean.ScoreLevelBean bean13 = new RiskLecSubBean.ScoreLevelBean(20, "能造成人员轻度受伤或造成1万元以上、10万元以下经济损失。");
        RiskLecSubBean.ScoreLevelBean bean14 = new RiskLecSubBean.ScoreLevelBean(10, "不符合安全管理要求，能造成设备损坏或造成1万元以下经济损失。");

        // The -1 passed as selectScore means no score has been picked yet, which matches the -1
        // default of selectPos.
        RiskLecSubBean mRiskLecSubBean1 = new RiskLecSubBean("事故事件发生的可能性（L）判断准则", "事故、事件或偏差发生的可能性", -1);
        RiskLecSubBean mRiskLecSubBean2 = new RiskLecSubBean("暴露于危险环境的频繁程度（E）判断准则", "频繁程度", -1);
        RiskLecSubBean mRiskLecSubBean3 = new RiskLecSubBean("发生事故事件偏差产生的后果严重性（C）判别准则", "标准", -1);


        // Levels go in from highest score to lowest, so index 0 of every group's beanList holds
        // its top score.
        mRiskLecSubBean1.beanList.add(bean1);
        mRiskLecSubBean1.beanList.add(bean2);
        mRiskLecSubBean1.beanList.add(bean3);
        mRiskLecSubBean1.beanList.add(bean4);

        mRiskLecSubBean2.beanList.add(bean5);
        mRiskLecSubBean2.beanList.add(bean6);
        mRiskLecSubBean2.beanList.add(bean7);
        mRiskLecSubBean2.beanList.add(bean8);
        mRiskLecSubBean2.beanList.add(bean9);
        mRiskLecSubBean2.beanList.add(bean10);

        mRiskLecSubBean3.beanList.add(bean11);
        mRiskLecSubBean3.beanList.add(bean12);
        mRiskLecSubBean3.beanList.add(bean13);
        mRiskLecSubBean3.beanList.add(bean14);

        List<RiskLecSubBean> subBeans = new ArrayList<>();
        subBeans.add(mRiskLecSubBean1);
        subBeans.add(mRiskLecSubBean2);
        subBeans.add(mRiskLecSubBean3);
        return subBeans;
    }

    public static class RiskLecSubBean {
        public String criteria;
        public String tip;
        public int selectScore;
        public boolean isExpand = true;
        /**
         * Index into beanList of the chosen level; -1 means nothing is chosen.
         */
        public int selectPos = -1;
        public List<ScoreLevelBean> beanList = new ArrayList<>();

        public RiskLecSubBean(String criteria, String tip, int selectScore) {
            this.criteria = criteria;
            this.tip = tip;
            this.selectScore = selectScore;
        }

        public int getSelectPos() {
            return selectPos;
        }

        public void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
        }

        /**
         * One selectable level: a numeric score and its description text. The score is held as a
         * double so that fractional values such as 0.5 fit.
         */
        public static class ScoreLevelBean {
            /**
             * score : 10.0
             * desc : 完全可以预料。
             */

            public double score;
            public String desc;

            public ScoreLevelBean(double score, String desc) {
                this.score = score;
                this.desc = desc;
            }

            public double getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
