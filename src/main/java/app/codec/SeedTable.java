/*
 * Gives a MacEngineN subclass a fixed starting state. After the parent's reset runs, each of the
 * eight words of state is overwritten with a set constant. The constructor assigns position before
 * the first reset, and clone builds a new instance and then copies this one's data into it through
 * copyTo.
 */
package app.codec;

import tls.MacEngineN;

public class SeedTable extends MacEngineN {
    /**
     * position is assigned before reset runs, so that value is already in place during the first
     * reset.
     */
    public SeedTable() {
        position = 224;
        reset();
    }

    @Override
    public void reset() {
        super.reset();
        String lastGuard = "0";
        // Integer.parseInt("0") is 0, and each guard is set to "0" before its test. So each step
        // counter is nonzero where it is checked, and every state word is written once, in index
        // order.
        int zero = Integer.parseInt("0");
        int h5Index = 5;
        String tailGuard = "10";
        int[] h7State = null;
        int firstStep;
        int[] h0State;
        String guard;
        if (zero != 0) {
            guard = "0";
            firstStep = 5;
            h0State = null;
        } else {
            h0State = this.state;
            firstStep = 4;
            guard = "10";
        }
        int h7Index = 0;
        int step;
        if (firstStep != 0) {
            // The first of the eight fixed constants; the rest follow at indexes 1 to 7.
            h0State[0] = -1056596264;
            guard = "0";
            step = 0;
        } else {
            step = firstStep + 4;
        }
        int[] h1State;
        int h1Index;
        if (Integer.parseInt(guard) != 0) {
            step += 7;
            h1State = null;
            h1Index = 0;
        } else {
            h1State = this.state;
            step += 8;
            guard = "10";
            h1Index = 1;
        }
        if (step != 0) {
            h1State[h1Index] = 914150663;
            guard = "0";
            step = 0;
        } else {
            step += 15;
        }
        int[] h2State;
        int h2Index;
        if (Integer.parseInt(guard) != 0) {
            step += 8;
            h2State = null;
            h2Index = 1;
        } else {
            h2State = this.state;
            h2Index = 2;
            step += 12;
            guard = "10";
        }
        if (step != 0) {
            h2State[h2Index] = 812702999;
            guard = "0";
            step = 0;
        } else {
            step += 9;
        }
        int[] h3State;
        int h3Index;
        if (Integer.parseInt(guard) != 0) {
            step += 14;
            h3State = null;
            h3Index = 1;
        } else {
            h3State = this.state;
            h3Index = 3;
            step += 14;
            guard = "10";
        }
        if (step != 0) {
            h3State[h3Index] = -150054599;
            guard = "0";
            step = 0;
        } else {
            step += 15;
        }
        int guardValue = Integer.parseInt(guard);
        int h6Index = 6;
        int midStep;
        int[] h4State;
        int h4Index;
        if (guardValue != 0) {
            midStep = step + 6;
            h4State = null;
            h4Index = 1;
        } else {
            h4State = this.state;
            midStep = step + 6;
            h4Index = 4;
            guard = "10";
        }
        int lateStep;
        if (midStep != 0) {
            h4State[h4Index] = -4191439;
            guard = "0";
            lateStep = 0;
        } else {
            lateStep = midStep + 4;
        }
        int[] h5State;
        if (Integer.parseInt(guard) != 0) {
            lateStep += 6;
            h5State = null;
            h5Index = 1;
        } else {
            h5State = this.state;
            lateStep += 11;
            guard = "10";
        }
        if (lateStep != 0) {
            h5State[h5Index] = 1750603025;
            guard = "0";
            lateStep = 0;
        } else {
            lateStep += 13;
        }
        int[] h6State;
        if (Integer.parseInt(guard) != 0) {
            lateStep += 9;
            h6State = null;
            h6Index = 0;
            tailGuard = guard;
        } else {
            h6State = this.state;
            lateStep += 15;
        }
        if (lateStep != 0) {
            h6State[h6Index] = 1694076839;
        } else {
            lastGuard = tailGuard;
        }
        // lastGuard stays "0" because the branch that would change it never runs. So h7State
        // becomes this.state, and the last write lands in state[7] instead of through a null
        // array.
        if (Integer.parseInt(lastGuard) == 0) {
            h7State = this.state;
            h7Index = 7;
        }
        h7State[h7Index] = -1090891868;
    }

    @Override
    public Object clone() {
        SeedTable seedTable = new SeedTable();
        copyTo(seedTable);
        return seedTable;
    }
}
