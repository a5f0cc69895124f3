/*
 * Declares four enum constants, ONE, TWO, TREE and FOUR, with no other members.
 */
package com.lanvelor.phonetoken.pullrefreshlayout;

enum NumberOption {
    ONE,
    TWO,
    TREE,
    FOUR
}
