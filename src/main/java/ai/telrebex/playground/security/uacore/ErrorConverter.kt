package ai.telrebex.playground.security.uacore

import java.nio.ByteBuffer

/**
 * Each exception crosses the boundary as a bare 4-byte tag with no fields. Tags run from 1 to 40.
 */
public object ErrorConverter : FfiConverterRustBuffer<UaBaseException> {
    override fun read(buf: ByteBuffer): UaBaseException {
        // read and write must give each class the same tag, or a round trip through native code
        // yields a different exception. A tag outside 1 to 40 throws RuntimeException.
        return when(buf.getInt()) {
            // Tags follow this list's order, not the number in the class name. Tag 1 is
            // UaException24, and tag 40 is UaException32.
            1 -> UaException24()
            2 -> UaException30()
            3 -> UaException09()
            4 -> UaException21()
            5 -> UaException23()
            6 -> UaException40()
            7 -> UaException01()
            8 -> UaException38()
            9 -> UaException36()
            10 -> UaException14()
            11 -> UaException04()
            12 -> UaException33()
            13 -> UaException31()
            14 -> UaException03()
            15 -> UaException29()
            16 -> UaException15()
            17 -> UaException11()
            18 -> UaException18()
            19 -> UaException16()
            20 -> UaException13()
            21 -> UaException12()
            22 -> UaException26()
            23 -> UaException35()
            24 -> UaException34()
            25 -> UaException02()
            26 -> UaException39()
            27 -> UaException06()
            28 -> UaException07()
            29 -> UaException05()
            30 -> UaException20()
            31 -> UaException37()
            32 -> UaException25()
            33 -> UaException08()
            34 -> UaException19()
            35 -> UaException28()
            36 -> UaException17()
            37 -> UaException27()
            38 -> UaException22()
            39 -> UaException10()
            40 -> UaException32()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Every case is 4 bytes because only the tag is written. This when has no else, so a new
     * subclass will not compile here until it gets a case.
     */
    override fun allocationSize(value: UaBaseException): ULong {
        return when(value) {
            is UaException24 -> 4UL
            is UaException30 -> 4UL
            is UaException09 -> 4UL
            is UaException21 -> 4UL
            is UaException23 -> 4UL
            is UaException40 -> 4UL
            is UaException01 -> 4UL
            is UaException38 -> 4UL
            is UaException36 -> 4UL
            is UaException14 -> 4UL
            is UaException04 -> 4UL
            is UaException33 -> 4UL
            is UaException31 -> 4UL
            is UaException03 -> 4UL
            is UaException29 -> 4UL
            is UaException15 -> 4UL
            is UaException11 -> 4UL
            is UaException18 -> 4UL
            is UaException16 -> 4UL
            is UaException13 -> 4UL
            is UaException12 -> 4UL
            is UaException26 -> 4UL
            is UaException35 -> 4UL
            is UaException34 -> 4UL
            is UaException02 -> 4UL
            is UaException39 -> 4UL
            is UaException06 -> 4UL
            is UaException07 -> 4UL
            is UaException05 -> 4UL
            is UaException20 -> 4UL
            is UaException37 -> 4UL
            is UaException25 -> 4UL
            is UaException08 -> 4UL
            is UaException19 -> 4UL
            is UaException28 -> 4UL
            is UaException17 -> 4UL
            is UaException27 -> 4UL
            is UaException22 -> 4UL
            is UaException10 -> 4UL
            is UaException32 -> 4UL
        }
    }

    /**
     * This mirrors read, so adding a class means adding a tag in both places with the same number.
     */
    override fun write(value: UaBaseException, buf: ByteBuffer) {
        when(value) {
            is UaException24 -> {
                // Each branch ends in Unit so that all branches share one type.
                buf.putInt(1)
                Unit
            }
            is UaException30 -> {
                buf.putInt(2)
                Unit
            }
            is UaException09 -> {
                buf.putInt(3)
                Unit
            }
            is UaException21 -> {
                buf.putInt(4)
                Unit
            }
            is UaException23 -> {
                buf.putInt(5)
                Unit
            }
            is UaException40 -> {
                buf.putInt(6)
                Unit
            }
            is UaException01 -> {
                buf.putInt(7)
                Unit
            }
            is UaException38 -> {
                buf.putInt(8)
                Unit
            }
            is UaException36 -> {
                buf.putInt(9)
                Unit
            }
            is UaException14 -> {
                buf.putInt(10)
                Unit
            }
            is UaException04 -> {
                buf.putInt(11)
                Unit
            }
            is UaException33 -> {
                buf.putInt(12)
                Unit
            }
            is UaException31 -> {
                buf.putInt(13)
                Unit
            }
            is UaException03 -> {
                buf.putInt(14)
                Unit
            }
            is UaException29 -> {
                buf.putInt(15)
                Unit
            }
            is UaException15 -> {
                buf.putInt(16)
                Unit
            }
            is UaException11 -> {
                buf.putInt(17)
                Unit
            }
            is UaException18 -> {
                buf.putInt(18)
                Unit
            }
            is UaException16 -> {
                buf.putInt(19)
                Unit
            }
            is UaException13 -> {
                buf.putInt(20)
                Unit
            }
            is UaException12 -> {
                buf.putInt(21)
                Unit
            }
            is UaException26 -> {
                buf.putInt(22)
                Unit
            }
            is UaException35 -> {
                buf.putInt(23)
                Unit
            }
            is UaException34 -> {
                buf.putInt(24)
                Unit
            }
            is UaException02 -> {
                buf.putInt(25)
                Unit
            }
            is UaException39 -> {
                buf.putInt(26)
                Unit
            }
            is UaException06 -> {
                buf.putInt(27)
                Unit
            }
            is UaException07 -> {
                buf.putInt(28)
                Unit
            }
            is UaException05 -> {
                buf.putInt(29)
                Unit
            }
            is UaException20 -> {
                buf.putInt(30)
                Unit
            }
            is UaException37 -> {
                buf.putInt(31)
                Unit
            }
            is UaException25 -> {
                buf.putInt(32)
                Unit
            }
            is UaException08 -> {
                buf.putInt(33)
                Unit
            }
            is UaException19 -> {
                buf.putInt(34)
                Unit
            }
            is UaException28 -> {
                buf.putInt(35)
                Unit
            }
            is UaException17 -> {
                buf.putInt(36)
                Unit
            }
            is UaException27 -> {
                buf.putInt(37)
                Unit
            }
            is UaException22 -> {
                buf.putInt(38)
                Unit
            }
            is UaException10 -> {
                buf.putInt(39)
                Unit
            }
            is UaException32 -> {
                buf.putInt(40)
                Unit
            }
        }
    }

}
