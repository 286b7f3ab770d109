/*
 * Stands in for the UI toolkit's types that ue1's frame keeps and that ud's call takes: declared,
 * nothing more.
 */
package unnamed

interface p9

interface l9

interface t11

interface vq

interface up0

interface e3
