// Stand-in of a camera for runs and tests on this machine: the media a simulated camera sends, a
// small but valid H.264 stream (Annex B) and silent AAC frames (ADTS).
package standin.camera;

import java.io.ByteArrayOutputStream;

/**
 * Video: 64x48 pixels, baseline profile. A key frame is SPS + PPS + an IDR slice whose macroblocks
 * are I_PCM (raw samples: a grey picture with a moving bright bar); the other frames are P slices
 * that skip every macroblock (the picture stays). Audio: AAC-LC, 16 kHz mono, 1024 samples of
 * silence a frame.
 */
public final class MediaFrames {

    static final int WIDTH_MBS = 4;
    static final int HEIGHT_MBS = 3;
    /** Frames from one key frame to the next. */
    static final int GOP = 10;
    static final int AUDIO_SAMPLE_RATE = 16000;
    /** Milliseconds of audio in one AAC frame. */
    static final int AUDIO_FRAME_MS = 1024 * 1000 / AUDIO_SAMPLE_RATE;

    private MediaFrames() {
    }

    /** Frame n of the stream (0 is a key frame, as is every GOP-th). */
    public static byte[] video(int n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int inGop = n % GOP;
        if (inGop == 0) {
            nal(out, 0x67, sps());
            nal(out, 0x68, pps());
            nal(out, 0x65, idr(n / GOP));
        } else {
            nal(out, 0x41, pSkip(inGop));
        }
        return out.toByteArray();
    }

    static boolean isKeyFrame(int n) {
        return n % GOP == 0;
    }

    /** One ADTS frame of silence. */
    static byte[] audio() {
        // raw_data_block: a single channel element with global gain 0, long window, no
        // scale-factor bands (so no spectral data), no pulse/TNS/gain control, then END.
        byte[] raw = {0x00, 0x00, 0x00, 0x07};
        int len = 7 + raw.length;
        byte[] f = new byte[len];
        f[0] = (byte) 0xFF;
        f[1] = (byte) 0xF1; // MPEG-4, layer 0, no CRC
        int profile = 1; // AAC LC (object type 2) - 1
        int freqIndex = 8; // 16000 Hz
        int channels = 1;
        f[2] = (byte) ((profile << 6) | (freqIndex << 2) | (channels >> 2));
        f[3] = (byte) (((channels & 3) << 6) | (len >> 11));
        f[4] = (byte) ((len >> 3) & 0xFF);
        f[5] = (byte) (((len & 7) << 5) | 0x1F);
        f[6] = (byte) 0xFC;
        System.arraycopy(raw, 0, f, 7, raw.length);
        return f;
    }

    private static byte[] sps() {
        Bits b = new Bits();
        b.u(8, 66); // baseline
        b.u(8, 0xC0); // constraint_set0 and constraint_set1
        b.u(8, 10); // level 1.0
        b.ue(0); // seq_parameter_set_id
        b.ue(0); // log2_max_frame_num_minus4: frame_num has 4 bits
        b.ue(2); // pic_order_cnt_type 2: output order is decoding order
        b.ue(1); // max_num_ref_frames
        b.u(1, 0); // gaps_in_frame_num_value_allowed_flag
        b.ue(WIDTH_MBS - 1);
        b.ue(HEIGHT_MBS - 1);
        b.u(1, 1); // frame_mbs_only_flag
        b.u(1, 1); // direct_8x8_inference_flag
        b.u(1, 0); // frame_cropping_flag
        b.u(1, 0); // vui_parameters_present_flag
        return b.trailing();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0); // pic_parameter_set_id
        b.ue(0); // seq_parameter_set_id
        b.u(1, 0); // entropy_coding_mode_flag: CAVLC
        b.u(1, 0); // bottom_field_pic_order_in_frame_present_flag
        b.ue(0); // num_slice_groups_minus1
        b.ue(0); // num_ref_idx_l0_default_active_minus1
        b.ue(0); // num_ref_idx_l1_default_active_minus1
        b.u(1, 0); // weighted_pred_flag
        b.u(2, 0); // weighted_bipred_idc
        b.se(0); // pic_init_qp_minus26
        b.se(0); // pic_init_qs_minus26
        b.se(0); // chroma_qp_index_offset
        b.u(1, 1); // deblocking_filter_control_present_flag
        b.u(1, 0); // constrained_intra_pred_flag
        b.u(1, 0); // redundant_pic_cnt_present_flag
        return b.trailing();
    }

    private static byte[] idr(int picture) {
        Bits b = new Bits();
        b.ue(0); // first_mb_in_slice
        b.ue(7); // slice_type: I (all slices)
        b.ue(0); // pic_parameter_set_id
        b.u(4, 0); // frame_num
        b.ue(picture & 0xFFFF); // idr_pic_id
        b.u(1, 0); // no_output_of_prior_pics_flag
        b.u(1, 0); // long_term_reference_flag
        b.se(0); // slice_qp_delta
        b.ue(1); // disable_deblocking_filter_idc: off
        int bar = picture % (WIDTH_MBS * 16);
        for (int mb = 0; mb < WIDTH_MBS * HEIGHT_MBS; mb++) {
            b.ue(25); // mb_type I_PCM
            b.align();
            int mbX = mb % WIDTH_MBS;
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    int px = mbX * 16 + x;
                    b.u(8, Math.abs(px - bar) < 3 ? 0xE0 : 0x60 + (px & 0x1F));
                }
            }
            for (int i = 0; i < 128; i++) {
                b.u(8, 0x80); // Cb and Cr: no colour
            }
        }
        return b.trailing();
    }

    private static byte[] pSkip(int frameNum) {
        Bits b = new Bits();
        b.ue(0); // first_mb_in_slice
        b.ue(5); // slice_type: P (all slices)
        b.ue(0); // pic_parameter_set_id
        b.u(4, frameNum & 0xF); // frame_num
        b.u(1, 0); // num_ref_idx_active_override_flag
        b.u(1, 0); // ref_pic_list_modification_flag_l0
        b.u(1, 0); // adaptive_ref_pic_marking_mode_flag
        b.se(0); // slice_qp_delta
        b.ue(1); // disable_deblocking_filter_idc
        b.ue(WIDTH_MBS * HEIGHT_MBS); // mb_skip_run: every macroblock
        return b.trailing();
    }

    /** Start code, NAL header, and the RBSP with emulation prevention bytes. */
    private static void nal(ByteArrayOutputStream out, int header, byte[] rbsp) {
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(header);
        int zeros = 0;
        for (byte value : rbsp) {
            int v = value & 0xFF;
            if (zeros >= 2 && v <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
    }

    /** A bit writer for the RBSP syntax (u(n), ue(v), se(v)). */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        void u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                bit((value >> i) & 1);
            }
        }

        void ue(int value) {
            int v = value + 1;
            int len = 32 - Integer.numberOfLeadingZeros(v);
            u(len - 1, 0);
            u(len, v);
        }

        void se(int value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void align() {
            while (count != 0) {
                bit(0);
            }
        }

        byte[] trailing() {
            bit(1);
            align();
            return out.toByteArray();
        }

        private void bit(int b) {
            current = (current << 1) | b;
            if (++count == 8) {
                out.write(current);
                current = 0;
                count = 0;
            }
        }
    }
}
