/*
 * Parse target for one favourite record: the outer object pairs the nested Favorite row with the
 * Member who wrote it. Unlike most beans in this package, neither class implements Serializable.
 */
package com.norlavio.users.bean;

/**
 * One row of favorite/findbycondition, the record held under the key "favorite". For comments on
 * a health article refdesc is the comment text and ishide 0 when the writer stays anonymous;
 * "member" is the writer.
 */
public class FavoriteEs {

    private Favorite favorite;
    private Member member;

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public Favorite getFavorite() {
        return favorite;
    }

    public void setFavorite(Favorite favorite) {
        this.favorite = favorite;
    }

    /**
     * Static, so it can be created on its own without an enclosing FavoriteEs, as a parser
     * building the row needs.
     */
    public static class Favorite {

        /**
         * Primitive, so a reply that omits it reads as 0, the same value as the anonymous case.
         */
        private int ishide;
        /**
         * Primitive long, so 0 when the reply leaves it out, never null.
         */
        private long indate;
        private String refdesc;

        public int getIshide() {
            return ishide;
        }

        public void setIshide(int ishide) {
            this.ishide = ishide;
        }

        /**
         * Epoch milliseconds.
         */
        public long getIndate() {
            return indate;
        }

        public void setIndate(long indate) {
            this.indate = indate;
        }

        public String getRefdesc() {
            return refdesc;
        }

        public void setRefdesc(String refdesc) {
            this.refdesc = refdesc;
        }
    }
}
